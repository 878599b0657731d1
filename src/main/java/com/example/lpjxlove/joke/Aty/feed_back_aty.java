/*
 * Lets the user type feedback and submit it as a Feekback record through Bmob. onCreate sets the
 * layout, injects the annotated views and sets up the toolbar, whose navigation button finishes
 * the screen. The commit click rejects empty text with a toast. Otherwise it saves the record
 * asynchronously, clearing the field on success and showing the server's message on failure.
 */
package com.example.lpjxlove.joke.Aty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.listener.SaveListener;

import com.example.lpjxlove.joke.Bean_Dialog.Feekback;
import com.example.lpjxlove.joke.R;

public class feed_back_aty extends AppCompatActivity {

    @InjectView(R.id.ed_content)
    EditText edContent;
    @InjectView(R.id.commit)
    Button commit;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feed_back_);
        /**
         * 初始化注入
         */
        ButterKnife.inject(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @OnClick(R.id.commit)
    public void onClick() {
        String content = edContent.getText().toString();
        // isEmpty is true only for zero-length text, so input made only of spaces still gets
        // submitted.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不能为空哦！", Toast.LENGTH_SHORT).show();
        } else {
            Feekback feekback = new Feekback();
            feekback.setContent(content);
            feekback.save(this, new SaveListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(feed_back_aty.this, "感谢你支持！", Toast.LENGTH_SHORT).show();
                    // The text is cleared only on success, so after a failure it stays in the
                    // field for another try.
                    edContent.setText(null);
                }

                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(feed_back_aty.this, "提交失败！" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
