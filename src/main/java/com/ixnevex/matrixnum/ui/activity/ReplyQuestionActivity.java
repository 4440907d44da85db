/*
 * Reads the question, an optional thumbnail, the existing answer and the question id from the
 * intent. The user edits the answer, which is sent through replyAnswer, and the screen closes only
 * when the server answers 200.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Answers a question of one's own matrix: shows the question ("question", "thumbnail") and sends
 * the answer, which starts as the existing one ("answer"), for "qa_id".
 */
public class ReplyQuestionActivity extends Activity {

    private Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_reply_question);
        // 0 when the "qa_id" extra is missing.
        int qaId = getIntent().getIntExtra("qa_id", 0);
        String thumbnail = getIntent().getStringExtra("thumbnail");
        ((TextView) findViewById(R.id.text_question)).setText(getIntent().getStringExtra("question"));
        ImageView image = findViewById(R.id.image_thumbnail);
        // With no thumbnail, the image view is hidden rather than left blank.
        if (TextUtils.isEmpty(thumbnail)) {
            image.setVisibility(View.GONE);
        } else {
            GlideUtils.loadCornerImage(this, thumbnail, image);
        }
        EditText editAnswer = findViewById(R.id.edit_answer);
        // A missing "answer" extra leaves the box empty.
        editAnswer.setText(getIntent().getStringExtra("answer"));
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String answer = editAnswer.getText().toString().trim();
            // Whitespace-only input counts as empty: a toast asks for an answer and nothing is
            // sent.
            if (TextUtils.isEmpty(answer)) {
                UITools.toastShowLong(this, "请输入回答内容");
                return;
            }
            // The trimmed text is what gets sent, paired with the question id read on create.
            disposables.add(Api.getInstance().service.replyAnswer(qaId, answer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The server's message shows on every answer. On any code other than 200
                        // the screen stays open, so the user can edit the answer and send it
                        // again.
                        UITools.toastShowLong(this, result.message);
                        if (result.code == 200) {
                            finish();
                        }
                    }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
        });
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
