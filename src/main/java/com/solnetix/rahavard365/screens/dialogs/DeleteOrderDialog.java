/*
 * Confirmation screen for deleting an order, shown as a full-width activity without a title bar;
 * the order id arrives in the launching intent's "orderId" extra. Cancel goes back. OK asks the
 * app-wide trading service to delete the order and closes the screen when the handler reports
 * back. In both handler outcomes the caller receives RESULT_OK, and it can tell a failure by the
 * presence of a "message" extra.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;

public class DeleteOrderDialog extends Activity implements View.OnClickListener {

    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_ok)
    TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_order);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);


        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {

            onBackPressed();

        } else if (v.getId() == R.id.btn_ok) {

            Rahavard365.getInstance().rahavardSDK.tradingService.deleteOrders(getIntent().getStringExtra("orderId"), new TradingService.DeleteOrderHandler(this) {
                @Override
                public void onComplete() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public boolean onFail(String errorCode, String message) {
                    // The message is passed back and the screen closed only when the base
                    // handler's onFail returns true; otherwise the screen stays open.
                    if (super.onFail(errorCode, message)) {
                        Intent intent = new Intent();
                        intent.putExtra("message", message);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    // This override returns false whatever happened above.
                    return false;
                }
            });
        }
    }
}
