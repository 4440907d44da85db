/*
 * Feeds a ListView with CheckBean rows, each a title and a check box set from the bean's checked
 * flag. addList swaps in a new list and redraws. getCheckBeans hands back that same list, so a
 * caller can read the choices.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons of the more-actions dialog, one row each with its checked state.
 */
public class ListViewAdapter extends BaseAdapter {

    private List<DialogUtils.CheckBean> checkBeans = new ArrayList<>();

    public void addList(List<DialogUtils.CheckBean> list) {
        checkBeans = list;
        notifyDataSetChanged();
    }

    public List<DialogUtils.CheckBean> getCheckBeans() {
        return checkBeans;
    }

    @Override
    public int getCount() {
        return checkBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return checkBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one and inflates a new row only when none
        // is given. In both cases the title and check box are looked up and set again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_check, parent, false);
        }
        DialogUtils.CheckBean bean = checkBeans.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((CheckBox) convertView.findViewById(R.id.check_box)).setChecked(bean.isChecked());
        return convertView;
    }
}
