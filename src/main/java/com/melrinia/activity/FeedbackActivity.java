/*
 * Screen for sending a text suggestion. The submit button first checks that the text is non-empty;
 * onSubmit then rejects text that FinalKit.filter flags and sends the rest either through
 * fromAgent, when App reports being in the train, or through ApiService.submitComment otherwise.
 * Both paths disable the button while the request runs and enable it again after any result or
 * error. On success they clear the text and show a confirmation popup whose closing finishes the
 * activity. EventExit from EventBus also finishes it.
 */
package com.melrinia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.event.EventExit;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.PopupUtil;
import com.melrinia.util.T;
import com.melrinia.util.ToParamUtil;
import com.melrinia.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends FragmentActivity implements TopBar.ActionClickListener
{
    /**
     * Filled by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.top_bar) TopBar mTopBar;
    @BindView(R.id.feedback_content) EditText mComment;
    @BindView(R.id.submit) Button mSubmit;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        mTopBar.setOnActionClickListener(this);
        // Paired with unregister in onDestroy; needed for the EventExit subscriber below.
        EventBus.getDefault().register(this);
    }

    /**
     * Top bar action clicks are received but do nothing.
     */
    @Override public void onActionClick(View v, int position) { }

    @OnClick({R.id.submit, R.id.feedback_content})
    public void onViewClicked(View view)
    {
        switch(view.getId()) {
            // Clicks on the text field are bound here but take no action.
            case R.id.feedback_content:
                break;

            case R.id.submit:
                String comment = mComment.getText().toString();
                // Empty text only shows a prompt and never reaches onSubmit; text made of spaces
                // is not empty here and goes on to the filter.
                if(comment==null||comment.equals("")){
                    T.showLong(getBaseContext(), "请先留下您的宝贵建议~~谢谢~~~");
                    mSubmit.setEnabled(true);
                } else {
                    onSubmit();
                }
                break;
        }
    }

    private void onSubmit()
    {
        // Disabled first so repeated taps cannot send twice while a request is running; every path
        // below enables it again.
        mSubmit.setEnabled(false);
        String comment = mComment.getText().toString();
        // A true result from filter means the text holds forbidden characters, which the message
        // lists; nothing is sent.
        if(FinalKit.filter(comment)) {
            T.showLong(getBaseContext(), "内容不能包含(空格,双引号,#,<,>,反斜杠,^,`,{,},|)等特殊字符");
            mSubmit.setEnabled(true);
            return;
        }
        // The in-train flag picks the route: in the train, the comment is converted to a parameter
        // string by ToParamUtil and posted through fromAgent to a fixed endpoint; otherwise
        // submitComment is called with "3" as its second argument.
        boolean inCar = App.get().isInTrain();
        String url = "https://wifi.12306.cn/wifiapps/appFrontEnd/v2/user/postComment";
        String postData = ToParamUtil.comment2Param(comment);
        if(inCar) {
            FinalHttp.with(ApiService.class).fromAgent(url, postData, "POST")
                    .compose(FinalHttp.<ResultObject>progress(true))
                    .subscribe(FinalHttp.get().new Callback<ResultObject>() {
                        @Override public void onSuccess(ResultObject result)
                        {
                            mSubmit.setEnabled(true);
                            // A success code clears the input and shows a centered confirmation
                            // popup whose closing finishes the activity; any other code shows the
                            // server's message.
                            if(result.getCode() == ResultCode.SUCCESS) {
                                mComment.setText("");
                                PopupUtil.make(FeedbackActivity.this).setAnimationStyle(R.style.Animations_PopUpMenu_Fade)
                                        .setGravity(Gravity.CENTER).setFillType(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .setContentView(R.layout.v_submit_confirm, R.id.confirm_btn)
                                        .setOnCloseListener(new PopupUtil.OnCloseListener()
                                        {
                                            @Override public void onClose()
                                            {
                                                finish();
                                            }
                                        }).show();
                            } else
                                T.showLong(getBaseContext(), result.getMsg());
                        }

                        @Override public void onError(Throwable e)
                        {
                            mSubmit.setEnabled(true);
                            // After the button is enabled again, super.onError keeps Callback's
                            // own error handling.
                            super.onError(e);
                        }
                    });
        }
        else{
            FinalHttp.with(ApiService.class).submitComment(comment,"3")
                    .compose(FinalHttp.<ResultObject>progress(true))
                    .subscribe(FinalHttp.get().new Callback<ResultObject>() {
                        @Override public void onSuccess(ResultObject result)
                        {
                            mSubmit.setEnabled(true);
                            // Same handling as the in-train path: clear and confirm on success,
                            // otherwise show the server's message.
                            if(result.getCode() == ResultCode.SUCCESS) {
                                mComment.setText("");
                                PopupUtil.make(FeedbackActivity.this).setAnimationStyle(R.style.Animations_PopUpMenu_Fade)
                                        .setGravity(Gravity.CENTER).setFillType(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .setContentView(R.layout.v_submit_confirm, R.id.confirm_btn)
                                        .setOnCloseListener(new PopupUtil.OnCloseListener()
                                        {
                                            @Override public void onClose()
                                            {
                                                finish();
                                            }
                                        }).show();
                                mSubmit.setEnabled(true);
                            }
                            else {
                                T.showLong(getBaseContext(), result.getMsg());
                                mSubmit.setEnabled(true);
                            }
                        }

                        @Override public void onError(Throwable e)
                        {
                            mSubmit.setEnabled(true);
                            super.onError(e);
                        }
                    });
        }
    }

    @Override protected void onDestroy()
    {
        // Unregisters before super.onDestroy, so no EventExit is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Main-thread subscriber: a posted EventExit closes this screen just as it closes BaseActivity
     * subclasses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(final EventExit eventExit){
        finish();
    }
}
