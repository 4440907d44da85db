/*
 * Loads the matrix info first. Only after a 200 answer with data does it show that info, register
 * the content binders and then load the contents, so a failed info load leaves the list with no
 * binders and no items. The follow state is kept in followState and the label, both set only
 * through onRefreshView, and BinderViewCallBack exposes it to the binders.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.PersonMatrixInfo;
import com.ixnevex.matrixnum.binder.Class0ImageBinder;
import com.ixnevex.matrixnum.binder.ClassAtlasBinder;
import com.ixnevex.matrixnum.binder.ClassImgTBinder;
import com.ixnevex.matrixnum.binder.ClassLiveBinder;
import com.ixnevex.matrixnum.binder.ClassRightBinder;
import com.ixnevex.matrixnum.binder.ClassVideoBinder;
import com.ixnevex.matrixnum.binder.QaListBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A matrix's page: its name, logo, intro and follow state over the list of its contents. The
 * rows are registered once the matrix is known, since the binders need to know whether it is the
 * signed-in member's own.
 */
public class PersonalMatrixActivity extends Activity implements BinderViewCallBack {

    // Matrixlist.type codes
    static final int TYPE_ALL = 0; // asks getContentList for every kind
    static final int TYPE_ARTICLE = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_ATLAS = 3;
    static final int TYPE_SHORT = 4;
    static final int TYPE_QUESTION = 5;

    /**
     * Read from the "matrix_id" extra and 0 when that extra is missing. It is used for both
     * requests and handed to QaListBinder.
     */
    private int matrixId;
    /**
     * Changed only in onRefreshView, so it always matches the label.
     */
    private int followState;
    private TextView textFollow;
    /**
     * Has no binders until register runs, so no items may be set on it before then.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_personal);
        matrixId = getIntent().getIntExtra("matrix_id", 0);
        textFollow = findViewById(R.id.text_follow);
        RecyclerView recyclerView = findViewById(R.id.recycler_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadInfo();
    }

    private void loadInfo() {
        // 0 when nobody is signed in; the same id is passed to both requests.
        int memberId = ServerConfig.getUserId(this);
        disposables.add(Api.getInstance().service.getInfomation(matrixId, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code != 200 || result.data == null) {
                        UITools.toastShowLong(this, result.message);
                        return;
                    }
                    showInfo(result.data);
                    // The memberId != 0 test keeps a signed-out visitor from matching a matrix
                    // whose member_id is 0. memberId 0 with member_id 0 gives 0, while memberId 7
                    // with member_id 7 gives 1.
                    register(memberId != 0 && memberId == result.data.member_id ? 1 : 0);
                    // Contents are loaded only after register, so every Matrixlist item already
                    // has a binder when setItems runs.
                    loadContents(memberId);
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    private void showInfo(PersonMatrixInfo.Info info) {
        ((TextView) findViewById(R.id.text_name)).setText(info.matrix_name);
        ((TextView) findViewById(R.id.text_intro)).setText(info.intro);
        GlideUtils.loadCircleImage(this, info.matrix_logo, (ImageView) findViewById(R.id.image_logo));
        // Goes through onRefreshView, so followState and the label both take the server's value.
        onRefreshView(info.is_follow);
    }

    private void register(int userSelf) {
        adapter.register(Matrixlist.class).to(
                new Class0ImageBinder(this, userSelf),
                new ClassRightBinder(this, userSelf),
                new ClassImgTBinder(this, userSelf),
                new ClassVideoBinder(this, userSelf),
                new ClassAtlasBinder(this, userSelf),
                new ClassLiveBinder(this, userSelf),
                new QaListBinder(this, userSelf, matrixId)
        ).withClassLinker((position, item) -> binderFor(item));
    }

    /**
     * The row for an item by its type; an article by its thumbnail: none, one address, or several
     * separated by commas.
     */
    static Class<? extends ItemViewBinder<Matrixlist, ?>> binderFor(Matrixlist item) {
        // Types 2 to 5 pick their binder directly. Type 1 and any other value, 0 included, are
        // treated as an article.
        switch (item.type) {
            case TYPE_VIDEO:
                return ClassVideoBinder.class;
            case TYPE_ATLAS:
                return ClassAtlasBinder.class;
            case TYPE_SHORT:
                return ClassLiveBinder.class;
            case TYPE_QUESTION:
                return QaListBinder.class;
            case TYPE_ARTICLE:
            default:
                // For an article, a null or empty thumbnail gives Class0ImageBinder, "a.jpg" gives
                // ClassRightBinder and "a.jpg,b.jpg" gives ClassImgTBinder.
                if (TextUtils.isEmpty(item.thumbnail)) {
                    return Class0ImageBinder.class;
                }
                return item.thumbnail.contains(",") ? ClassImgTBinder.class : ClassRightBinder.class;
        }
    }

    private void loadContents(int memberId) {
        // TYPE_ALL asks for every kind of content in one request.
        disposables.add(Api.getInstance().service.getContentList(TYPE_ALL, matrixId, 1, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code != 200 || result.data == null) {
                        UITools.toastShowLong(this, result.message);
                        return;
                    }
                    // Replaces the whole item list, so a repeated load does not append.
                    adapter.setItems(result.data);
                    adapter.notifyDataSetChanged();
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    @Override
    public int getState(int matrixId) {
        // The page shows one matrix, so the matrixId argument is not consulted and the single
        // stored state is returned.
        return followState;
    }

    @Override
    public void onRefreshView(int state) {
        followState = state;
        // 1 shows the followed label; 0 or any other value shows the follow label.
        textFollow.setText(state == 1 ? "已关注" : "关注");
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
