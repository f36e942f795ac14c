/*
 * Lets the user score a food order on two rating bars and submit both scores. onCreate binds the
 * views and then requests the comment options from the server. Only a successful reply fills text1
 * and text2 and attaches the two flow-layout adapters, so the tag lists stay empty until then.
 * submitAction sends both ratings, the current user's name and the intent's "id" extra, and closes
 * the screen when the server accepts.
 */
package com.melrinia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinia.API;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.wrap.ResComments;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.AstFlowLayout;
import com.melrinia.view.AstFlowLayoutAdapter;
import com.melrinia.view.AstFlowViewGroup;

public class FoodCommentActivity extends BaseActivity {
    protected RatingBar score1;
    protected AstFlowLayout flowlayout1;
    protected RatingBar score2;
    protected AstFlowLayout flowlayout2;
    protected Button actionButton;
    /**
     * Tag labels for the first and second flow layouts; they stay null until getComments succeeds,
     * and initViewData reads them, so it must not run earlier.
     */
    public String[] text1;
    public String[] text2;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_food_comment);
        initView();
        // Runs after initView because the reply handler ends in initViewData, which uses the views
        // bound there.
        getComments();
    }


    private void initView() {

        score1 = (RatingBar) findViewById(R.id.score1);
        flowlayout1 = (AstFlowLayout) findViewById(R.id.flowlayout1);
        score2 = (RatingBar) findViewById(R.id.score2);
        flowlayout2 = (AstFlowLayout) findViewById(R.id.flowlayout2);
        actionButton = (Button) findViewById(R.id.actionButton);
    }

    /**
     * Called only from the success branch of getComments, once text1 and text2 are filled; each
     * adapter captures its array at that point.
     */
    private void initViewData() {
        score1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
        score2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

        flowlayout1.setAdapter(new AstFlowLayoutAdapter<String>(text1) {
            @Override
            public View getView(AstFlowViewGroup parent, int position, String item) {
                // Inflating with the flow layout as parent but attachToRoot false gives the tag
                // that parent's layout params without adding it, leaving placement to the flow
                // layout.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_food_comments, flowlayout1, false);
                // Reads the captured array by position rather than using item.
                tv.setText(text1[position]);
                return tv;
            }
        });

        flowlayout2.setAdapter(new AstFlowLayoutAdapter<String>(text2) {
            @Override
            public View getView(AstFlowViewGroup parent, int position, String item) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_food_comments, flowlayout2, false);
                tv.setText(text2[position]);
                return tv;
            }
        });


    }

    /**
     * Asks the server for the option lists and merges each good/bad pair into one array for a flow
     * layout, with the good entries first.
     */
    private void getComments() {
        API.exe(FinalHttp.with().foodGetCommentsParams(), new API.OnResult<ResComments>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResComments, Object> result) {
                if (success) {
                    // The good options first, then the bad ones.
                    text1 = new String[result.getData().getMerchantGoodOption().size() + result.getData().getMerchantBadOption().size()];
                    // The array is longer than the good list whenever there are bad options, so
                    // toArray fills it in place and, by the Collection.toArray contract, writes
                    // null at index good.size(); the arraycopy below overwrites that slot.
                    result.getData().getMerchantGoodOption().toArray(text1);
                    // Copies the bad options in right after the good ones: with 3 good and 2 bad,
                    // indexes 0–2 hold good and 3–4 hold bad.
                    System.arraycopy(result.getData().getMerchantBadOption().toArray(), 0, text1, result.getData().getMerchantGoodOption().size(), result.getData().getMerchantBadOption().size());

                    // Same merge for the deliver options into text2, which feeds flowlayout2.
                    text2 = new String[result.getData().getDeliverGoodOption().size() + result.getData().getDeliverBadOption().size()];
                    result.getData().getDeliverGoodOption().toArray(text2);
                    System.arraycopy(result.getData().getDeliverBadOption().toArray(), 0, text2, result.getData().getDeliverGoodOption().size(), result.getData().getDeliverBadOption().size());
                    initViewData();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Shows a progress dialog that both callbacks dismiss, then posts the evaluation.
     */
    public void submitAction(View view) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.show();

        // Casting getRating() to int drops any fraction, so ratings of 4.5 and 3 become
        // [{"evaluateValue":4},{"evaluateValue":3}].
        String evaluateList = "[{\"evaluateValue\":" + (int) score1.getRating() + "},{\"evaluateValue\":" + (int) score2.getRating() + "}]";
        // The order id comes from the intent's "id" extra and the user name from App's current
        // user, so both must exist when the button is pressed.
        API.exe(FinalHttp.with().foodEvaluateOrder(App.get().getUser_2().getName(), getIntent().getStringExtra("id"), evaluateList), new API.OnResult<Object>() {
            @Override
            public void onSuccess(boolean success, ResultObject<Object, Object> result) {
                dialog.dismiss();
                // The screen closes only when the server reports success; on failure or error it
                // stays open with the scores kept, so the user can submit again.
                if (success) {
                    finish();
                    Toast.makeText(FoodCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FoodCommentActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(FoodCommentActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }
}
