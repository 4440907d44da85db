/*
 * Fetches the plate list once on create, shows the plate names in a plain ListView and maps a
 * tapped row back to the plate at the same index. The names list is built in the same order as
 * plats, so a row's position is also its plate's index in plats.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevex.matrixnum.bean.AdvisoryPlat;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the plates; a tap returns RESULT_OK with "plate_id" and "plate_name". Backing out returns
 * nothing.
 */
public class AdvisoryPlatActivity extends Activity {

    private final Disposables disposables = new Disposables();
    /**
     * Replaced by the loaded list. Until the answer arrives it is empty, and the list view has no
     * rows to tap.
     */
    private List<AdvisoryPlat> plats = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            AdvisoryPlat plat = plats.get(position);
            setResult(RESULT_OK, new Intent().putExtra("plate_id", plat.id).putExtra("plate_name", plat.name));
            finish();
        });

        // The error path, for example a failed request, shows the exception's message as a toast
        // and leaves the list empty.
        disposables.add(Api.getInstance().service.getPlats()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // With no data the list stays empty and no message is shown.
                    if (result.data == null) return;
                    plats = result.data;
                    List<String> names = new ArrayList<>();
                    for (AdvisoryPlat plat : plats) {
                        names.add(plat.name);
                    }
                    // A new adapter is set on each load, so the rows always come from the current
                    // plats.
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
