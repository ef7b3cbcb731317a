/*
 * Drives one payment of the order passed in. The checked radio button picks the call that prepares
 * the payment: getOrderInfo for Alipay, paymentRequest otherwise. A successful preparation hands
 * its loading dialog on to askResult, which asks the matching result call. askResult also sets the
 * paying flag, and from then on every onResume asks again with a fresh dialog. Only code 200 with
 * payResults true posts FinishMessageEvent and finishes; every other outcome leaves the screen
 * open with a toast.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.event.FinishMessageEvent;
import com.lorvario.wardrobe.model.OrderResponse;
import com.lorvario.wardrobe.model.PayforResult;
import com.lorvario.wardrobe.model.WXPayment;
import com.lorvario.wardrobe.model.request.AliResquest;
import com.lorvario.wardrobe.model.request.OrderRequest;
import com.lorvario.wardrobe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付: extra "data" (OrderResponse). Pays the order with Alipay or WeChat Pay: the server prepares
 * the payment, then its result is asked for. Only a paid order closes the order screens
 * (FinishMessageEvent); otherwise the order stays unpaid. The payment apps themselves are not
 * called.
 */
public class PayforActivity extends BaseActivity {
    /**
     * Read once from the "data" extra in initView. Its orderId keys the preparation and every
     * result request.
     */
    private OrderResponse order;
    private RadioGroup payType;
    /**
     * False until the first successful preparation. Nothing here sets it back, so once it is true
     * every onResume asks for the result again.
     */
    private boolean paying;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_payfor;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.payfor));
        order = (OrderResponse) getIntent().getExtras().getSerializable("data");
        ((TextView) findViewById(R.id.payment)).setText("￥" + order.payment);
        payType = (RadioGroup) findViewById(R.id.pay_type);
        findViewById(R.id.goto_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other checked id goes to WeChat Pay, including -1, which RadioGroup returns
                // when nothing is checked.
                if (payType.getCheckedRadioButtonId() == R.id.pay_alipay) {
                    aliPay();
                } else {
                    wxPay();
                }
            }
        });
    }

    private void aliPay() {
        AliResquest request = new AliResquest();
        request.orderId = order.orderId;
        // PrepareCallback reads only the code and msg of the answer, so the String payload type
        // matters only to the call's signature.
        Net.getOrderInfo(config.getKeySsessionId(), request, new PrepareCallback<String>());
    }

    private void wxPay() {
        OrderRequest request = new OrderRequest();
        request.orderId = order.orderId;
        // Same flow as aliPay, with an OrderRequest and a WXPayment payload; askResult later picks
        // findPayResult from the radio state.
        Net.paymentRequest(config.getKeySsessionId(), request, new PrepareCallback<WXPayment>());
    }

    /**
     * The payment being prepared: once it is, its result is asked; a refusal is shown.
     */
    private class PrepareCallback<T> implements Callback<BaseResponse<T>> {
        /**
         * Each callback shows its own loading dialog when aliPay or wxPay creates it. On success
         * the dialog stays up through askResult until ResultCallback dismisses it.
         */
        private final Dialog dialog = DialogUtils.showLoading(PayforActivity.this, "请稍后...");

        @Override
        public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
            // A null body, as Retrofit gives for a non-2xx status, counts as refused, and so does
            // any code other than 200. Only the null-body case falls back to the fixed text.
            if (response.body() != null && response.body().code == 200) {
                askResult(dialog);
            } else {
                dialog.dismiss();
                ToastUtils.toastShow(PayforActivity.this, response.body() == null ? "支付失败" : response.body().msg);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
            dialog.dismiss();
            ToastUtils.toastShow(PayforActivity.this, "支付失败");
        }
    }

    /**
     * Asks for the result of the payment prepared; from then on, coming back to this screen (from
     * the payment app) asks again.
     */
    private void askResult(Dialog dialog) {
        // Set before the request is sent. An onResume that happens while the request is pending
        // therefore starts a second request with its own dialog.
        paying = true;
        // The radio group is read again here rather than remembered from the tap. Changing the
        // selection after preparing therefore changes which result call is used.
        if (payType.getCheckedRadioButtonId() == R.id.pay_alipay) {
            Net.payResult(config.getKeySsessionId(), order.orderId, new ResultCallback(dialog));
        } else {
            Net.findPayResult(config.getKeySsessionId(), order.orderId, new ResultCallback(dialog));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paying) {
            // Needs a new dialog because the earlier ResultCallback already dismissed the one from
            // the preparation.
            askResult(DialogUtils.showLoading(this, "请稍后..."));
        }
    }

    /**
     * The payment result: paid closes the order screens and this one, anything else says the
     * order is not paid.
     */
    private class ResultCallback implements Callback<BaseResponse<PayforResult>> {
        private final Dialog dialog;

        ResultCallback(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(Call<BaseResponse<PayforResult>> call, Response<BaseResponse<PayforResult>> response) {
            // Dismissed first on every path, so each askResult dialog is closed by its own
            // callback.
            dialog.dismiss();
            // Paid needs all four: a body, code 200, data present and payResults true. For
            // example, code 200 with data null still shows 订单尚未支付.
            if (response.body() != null && response.body().code == 200 && response.body().data != null
                    && response.body().data.payResults) {
                ToastUtils.toastShow(PayforActivity.this, "支付成功");
                EventBus.getDefault().post(new FinishMessageEvent());
                finish();
            } else {
                ToastUtils.toastShow(PayforActivity.this, "订单尚未支付");
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<PayforResult>> call, Throwable t) {
            dialog.dismiss();
            // A network failure is reported as unpaid rather than as an error. paying stays true,
            // so coming back to the screen asks again.
            ToastUtils.toastShow(PayforActivity.this, "订单尚未支付");
        }
    }
}
