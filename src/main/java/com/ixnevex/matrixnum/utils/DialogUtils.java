/*
 * Shows a bottom dialog with follow or unfollow, report, cancel and delete actions for one piece
 * of content, and passes the chosen action to FollowUtils. Tapping report swaps the button row for
 * a list of report reasons. Choosing the last reason opens a free-text panel instead of toggling a
 * checkbox. The singleton owns one reason list and one adapter, and every dialog it shows reuses
 * them. A checked reason therefore stays checked until a submit from the list clears it.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.ListViewAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.tenma.ventures.bean.utils.TMSharedPUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    public static DialogUtils instance;
    /**
     * Report reasons in display order. The list-click handler treats the last entry as the one
     * that opens the free-text panel instead of being toggled.
     */
    private String[] msgItem = {"淫秽色情","违法信息","营销广告","恶意攻击谩骂","我有话要说"};
    /**
     * One CheckBean per msgItem entry, at the same index. It holds the checked state that the list
     * click handler and the submit handler read and reset.
     */
    private List<CheckBean> checkBeanList = new ArrayList<>();
    /**
     * Created once per instance and attached to the ListView of every dialog that showDialog
     * builds.
     */
    private ListViewAdapter listViewAdapter = new ListViewAdapter();

    public DialogUtils() {
        getCheckBeanList();
    }


    /**
     * Lazily creates the shared instance, taking the class lock only while the instance is still
     * null.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            synchronized (DialogUtils.class) {
                if (instance == null) {
                    instance = new DialogUtils();
                }
            }
        }
        return instance;
    }

    //初始化数据
    private void getCheckBeanList() {
        // Fills the list only when it is empty, so repeated calls do not add a second set of the
        // five reasons.
        if (checkBeanList == null || checkBeanList.size()<1){
            for (String title : msgItem) {
                CheckBean checkBean = new CheckBean(title,false);
                checkBeanList.add(checkBean);
            }
        }
    }


    /**
     * is_del == 1 shows the delete action, and is_subscription == 0 labels the follow action as
     * follow. back.onRefresh runs only after a follow change succeeds. mDialog is final so every
     * listener below can dismiss it.
     */
    public void showDialog(final Context mContext, final int id, final int member_id, final int media_type, final int content_id, int is_del, final int is_subscription,final ViewMsgCallBack back) {
        final Dialog mDialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.matrix_layout_dialog, null);
        TextView tv_unsubscribe = view.findViewById(R.id.tv_unsubscribe);
        TextView tv_report = view.findViewById(R.id.tv_report);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_delete = view.findViewById(R.id.tv_delete);

        LinearLayout linearListView = view.findViewById(R.id.linear_listView);
        ListView listView = view.findViewById(R.id.listView);
        TextView tvFinish = view.findViewById(R.id.tv_finish);
        listView.setAdapter(listViewAdapter);
        // The same list object is handed back on every show, so the reasons keep their checked
        // state from earlier dialogs.
        listViewAdapter.addList(checkBeanList);

        LinearLayout lineatBtn = view.findViewById(R.id.lineat_btn);
        LinearLayout linearWrite = view.findViewById(R.id.linear_write);
        TextView textBack = view.findViewById(R.id.text_back);
        final EditText editMsg = view.findViewById(R.id.edit_msg);
        final TextView textFinish = view.findViewById(R.id.text_finish);

        tv_delete.setVisibility(is_del == 1 ? View.VISIBLE : View.GONE);
        String followText;
        // Any value other than 0 counts as subscribed. The same value goes to matrixFollowState as
        // the current state.
        if (is_subscription == 0) {
            followText = "关注";
        } else {
            followText = "取消关注";
        }
        tv_unsubscribe.setText(followText);
        tv_unsubscribe.setOnClickListener(v -> {
            // When toLogin returns null, the dialog just closes and no follow request is made.
            if(UITools.toLogin(mContext) == null){
                mDialog.dismiss();
                return;
            }
            FollowUtils.matrixFollowState(id, ServerConfig.getUserId(mContext), is_subscription, new FollowUtils.FollowMatrixCallBack() {
                @Override
                public void onSucc(String s) {
                    Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                    //刷新数据
                    back.onRefresh();
                }

                @Override
                public void onFail(String s) {
                    Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                }
            });
            // Dismisses right after starting the request without waiting for it, so the toast and
            // refresh callbacks run after the dialog is gone.
            mDialog.dismiss();
        });
        tv_report.setOnClickListener(v -> {
            if(UITools.toLogin(mContext) == null){
                mDialog.dismiss();
                return;
            }
            // Replaces the action buttons with the reason list inside the same dialog.
            linearListView.setVisibility(View.VISIBLE);
            lineatBtn.setVisibility(View.GONE);

        });
        tv_cancle.setOnClickListener(v -> mDialog.dismiss());
        tv_delete.setOnClickListener(view1 -> {
            AutoTrackerAgent.onViewClick(view1);
            if (is_del == 1) {
                FollowUtils.deletContent(mContext, id, media_type, content_id);
            }
            mDialog.dismiss();
        });
        //返回举报选项列表
        textBack.setOnClickListener(v -> {
            linearWrite.setVisibility(View.GONE);
            linearListView.setVisibility(View.VISIBLE);
        });
        //添加投诉举报的消息
        tvFinish.setOnClickListener(v->{
            // Joins the titles of the checked items, each followed by a comma. For example, items
            // 0 and 2 checked give "淫秽色情,营销广告,". Each checked flag is cleared in checkBeanList at
            // the same index, so the adapter's list is expected to match it in order and length.
            List<CheckBean> list = listViewAdapter.getCheckBeans();
            String msg = "";
            for (int i=0;i<list.size();i++){
                if (list.get(i).isChecked) {
                    msg =msg+ list.get(i).getTitle()+",";
                    checkBeanList.get(i).setChecked(false);
                }
            }
            // With nothing checked, no complaint is sent, but the dialog still closes.
            if (!TextUtils.isEmpty(msg)){
                FollowUtils.addComplaint(mContext, id, member_id, media_type,content_id, msg);
            }
            mDialog.dismiss();
        });
        textFinish.setOnClickListener(v->{
            String msg = editMsg.getText().toString().trim();
            // Text that is empty after trimming sends nothing and leaves the dialog open.
            if (!TextUtils.isEmpty(msg)){
                FollowUtils.addComplaint(mContext, id, member_id, media_type,content_id, msg);
                editMsg.setText("");
                mDialog.dismiss();
            }
        });
        editMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the untrimmed text, so typing only spaces enables the button even though
                // the click handler above ignores such input.
                if (!TextUtils.isEmpty(s.toString())){
                    // mutate() keeps the colour change from reaching other views that share this
                    // drawable's state. The cast needs the button's background to be a
                    // GradientDrawable.
                    GradientDrawable drawable = (GradientDrawable)textFinish.getBackground().mutate();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(18);
                    drawable.setColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext)));
                    textFinish.setBackground(drawable);
                    textFinish.setEnabled(true);
                }else {
                    textFinish.setBackground(mContext.getResources().getDrawable(R.drawable.matrix_text_tucao_bg));
                    textFinish.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener((parent, view1, position, id1) -> {
            //其他
            if (position == checkBeanList.size() - 1) {
                linearListView.setVisibility(View.GONE);
                linearWrite.setVisibility(View.VISIBLE);
            } else {
                boolean isChecked = !checkBeanList.get(position).isChecked;
                checkBeanList.get(position).setChecked(isChecked);
                // Re-pushes the whole list so the toggled checkbox is redrawn.
                listViewAdapter.addList(checkBeanList);
            }
        });
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next line.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Applied after setting the content so the dialog spans the full screen width at the
        // bottom.
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//宽度
        mDialog.show();
    }

   /**
    * A report reason's title and whether the user has ticked it.
    */
   public static class CheckBean{
        private String title;
        private boolean isChecked;

        public CheckBean(String title, boolean isChecked) {
            this.title = title;
            this.isChecked = isChecked;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

}
