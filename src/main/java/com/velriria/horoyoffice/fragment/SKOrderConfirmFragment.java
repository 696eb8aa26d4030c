/*
 * Shows a flash-sale order confirmation screen for one SKU and turns it into a paid order.
 * startAct hands its arguments to StarterAspect, and the @Extra fields supply the SKU, sale id and
 * count that the rest of the class reads. onActivityCreated calls fillViews, which fills the views
 * and picks a default fulfilment mode into serviceType from the service types the SKU offers. The
 * two mode buttons switch serviceType and the total, and the pay click checks and saves the
 * delivery contact before createOrder posts the order. A successful order opens a payment channel
 * dialog, and the channel picked there goes to payOrder.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.SecKillAddrModel;
import com.velriria.horoyoffice.model.SecKillCreateOrderModel;
import com.velriria.horoyoffice.model.SecKillCreateOrderResp;
import com.velriria.horoyoffice.model.SecKillInfoResp;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.dialog.PayChannelDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 秒杀确认订单页
 */
@Layout(R.layout.fragment_sk_order_confirm)
@Title("确认订单")
public class SKOrderConfirmFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.iv_image) MImageView iv_image;
  @BindView(R.id.tv_shop_name) TextView tv_shop_name;
  @BindView(R.id.tv_name) TextView tv_name;
  @BindView(R.id.tv_count) TextView tv_count;
  @BindView(R.id.tv_sku_name) TextView tv_sku_name;
  @BindView(R.id.tv_price) TextView tv_price;
  @BindView(R.id.bt_to_shop) ButtonBgUi bt_to_shop;
  @BindView(R.id.bt_deliver) ButtonBgUi bt_deliver;
  @BindView(R.id.et_customer_name) EditText et_customer_name;
  @BindView(R.id.et_customer_phone) EditText et_customer_phone;
  @BindView(R.id.et_customer_addr) EditText et_customer_addr;
  @BindView(R.id.layout_addr) ViewGroup layout_addr;
  @BindView(R.id.layout_buttons) ViewGroup layout_buttons;
  @BindView(R.id.tv_total_price) TextView tv_total_price;
  @BindView(R.id.bt_pay) ButtonBgUi bt_pay;

  /**
   * Chosen fulfilment mode, TYPE_TO_SHOP or TYPE_DELIVER; it stays -1 if the SKU offers neither
   * mode, and createOrder then takes its non-delivery path.
   */
  @ServiceType int serviceType = -1;

  @Extra SecKillInfoResp.Sku model;
  @Extra String flashSaleId;
  @Extra int orderId;
  @Extra int buyCount;

  private static final int TYPE_TO_SHOP = 0;
  private static final int TYPE_DELIVER = 1;

  /**
   * Declares no members, so it does not restrict the values serviceType can hold.
   */
  @interface ServiceType {
  }

  /**
   * Describes the execution of startAct for the join point built on each call; the static
   * initializer sets it once, before any call.
   */
  private static JoinPoint.StaticPart startActJoinPoint;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("SKOrderConfirmFragment.java", SKOrderConfirmFragment.class);
    startActJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.SKOrderConfirmFragment",
            "android.content.Context:java.lang.String:com.velriria.horoyoffice.model.SecKillInfoResp$Sku:int",
            "from:flashSaleId:model:buyCount", "", "void"), 110);
  }

  static final void startActBody(Context from, String flashSaleId, SecKillInfoResp.Sku model, int buyCount, JoinPoint joinPoint) {
  }

  @Starter
  public static void startAct(Context from, String flashSaleId, SecKillInfoResp.Sku model, int buyCount) {
    // the actual start is performed by StarterAspect around this join point
    try {
      // Join point arguments are an Object[], so buyCount is boxed here and unboxed again in
      // SKOrderConfirmFragment$StartActClosure.
      JoinPoint joinPoint = Factory.makeJP(startActJoinPoint, null, null,
          new Object[]{from, flashSaleId, model, Conversions.intObject(buyCount)});
      StarterAspect aspect = StarterAspect.aspectOf();
      // The index order here is fixed: 0 from, 1 flashSaleId, 2 model, 3 boxed buyCount, 4 join
      // point. SKOrderConfirmFragment$StartActClosure.run casts by these positions.
      Object[] state = {from, flashSaleId, model, Conversions.intObject(buyCount), joinPoint};
      aspect.aroundStarter(new SKOrderConfirmFragment$StartActClosure(state).linkClosureAndJoinPoint(65536));
    } catch (Throwable throwable) {
      // Any throwable from the aspect, checked or not, leaves startAct through rethrow without
      // being wrapped.
      throw rethrow(throwable);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Keeps the keyboard hidden when the screen opens, even though the screen holds three edit
    // fields.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // fillViews writes into the bound views, so it runs only after super has finished.
    fillViews();
  }

  @OnClick({R.id.bt_to_shop, R.id.bt_deliver, R.id.bt_pay})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bt_to_shop:
        // The click is ignored when the SKU has no in-store verification service, so serviceType
        // cannot become a mode the SKU does not offer.
        SecKillInfoResp.ServiceType verifyServiceType = model != null ? model.getVerifyServiceType() : null;
        if (model == null || verifyServiceType == null) {
          return;
        }

        serviceType = TYPE_TO_SHOP;
        bt_to_shop.setSelected(true);
        bt_deliver.setSelected(false);
        layout_addr.setVisibility(View.GONE);
        // The total is unit price times count plus one service fee; for example, price 10, count 2
        // and fee 5 give 25, which is then passed to formatNumber.
        tv_total_price.setText(" ¥ " + StringUtils.formatNumber(model.secKillPrice * buyCount + verifyServiceType.serviceFee));
        break;
      case R.id.bt_deliver:
        SecKillInfoResp.ServiceType deliveryServiceType = model != null ? model.getDeliveryServiceType() : null;
        if (model == null || deliveryServiceType == null) {
          return;
        }

        serviceType = TYPE_DELIVER;
        bt_to_shop.setSelected(false);
        bt_deliver.setSelected(true);
        // The address fields are shown only for delivery, and whatever was typed in them stays
        // there after switching back to in-store.
        layout_addr.setVisibility(View.VISIBLE);
        tv_total_price.setText(" ¥ " + StringUtils.formatNumber(model.secKillPrice * buyCount + deliveryServiceType.serviceFee));
        break;
      case R.id.bt_pay:
        if (model != null) {
          // The fields are checked only for delivery, in the order name, phone, address; the first
          // empty one shows a prompt and stops the payment.
          if (serviceType == TYPE_DELIVER) {
            if (StringUtils.isEmpty(et_customer_name.getText())) {
              To.showInfo("请填写收货人姓名");
              return;
            } else if (StringUtils.isEmpty(et_customer_phone.getText())) {
              To.showInfo("请填写收货人联系方式");
              return;
            } else if (StringUtils.isEmpty(et_customer_addr.getText())) {
              To.showInfo("请填写收货地址");
              return;
            }

            // Saves the contact as JSON under a key that includes the user id, so fillViews can
            // prefill it for the same user next time.
            SpUtils.putString("SP_KEY_ADDR" + AcM.getInstance().getUserId(),
                GsonUtils.toJson(new SecKillAddrModel(et_customer_name.getText().toString(),
                    et_customer_phone.getText().toString(), et_customer_addr.getText().toString())));
          }

          createOrder();
        }
        break;
    }
  }

  private void fillViews() {
    if (model != null) {
      ImageLoader.loadImage(this, model.imageList.get(0).natrualPath, iv_image);
      tv_shop_name.setText(model.companyName);
      tv_name.setText(model.productName);
      tv_sku_name.setText(model.skuName);
      tv_count.setText("x" + buyCount);
      tv_price.setText("秒杀价：¥ " + StringUtils.formatNumber(model.secKillPrice));

      SecKillInfoResp.ServiceType deliveryServiceType = model.getDeliveryServiceType();
      SecKillInfoResp.ServiceType verifyServiceType = model.getVerifyServiceType();

      // Delivery is handled first and sets serviceType and the total; if in-store is also offered,
      // the block below overwrites both, so in-store is the default when both exist.
      if (deliveryServiceType != null) {
        bt_deliver.setVisibility(View.VISIBLE);
        bt_deliver.setText("物流快递( ¥ " + StringUtils.formatNumber(deliveryServiceType.serviceFee) + ")");

        serviceType = TYPE_DELIVER;
        tv_total_price.setText(" ¥ " + StringUtils.formatNumber(model.secKillPrice * buyCount + deliveryServiceType.serviceFee));

        // Prefills the form from the contact saved at this user's last delivery payment, if there
        // is one.
        SecKillAddrModel addrModel = SpUtils.getObject("", "SP_KEY_ADDR" + AcM.getInstance().getUserId(), SecKillAddrModel.class);
        if (addrModel != null) {
          et_customer_name.setText(addrModel.customerName);
          et_customer_phone.setText(addrModel.customerPhone);
          et_customer_addr.setText(addrModel.customerAddr);
        }

        // With delivery as the only mode, the address form is shown at once and one margin of the
        // delivery button is set to 0.
        if (verifyServiceType == null) {
          layout_addr.setVisibility(View.VISIBLE);
          ViewUtils.setMargins(bt_deliver, 0, null, null, null);
        }
      } else {
        bt_deliver.setVisibility(View.GONE);
      }

      if (verifyServiceType != null) {
        bt_to_shop.setVisibility(View.VISIBLE);
        bt_to_shop.setText("到店核销( ¥ " + StringUtils.formatNumber(verifyServiceType.serviceFee) + ")");

        serviceType = TYPE_TO_SHOP;
        tv_total_price.setText(" ¥ " + StringUtils.formatNumber(model.secKillPrice * buyCount + verifyServiceType.serviceFee));
      } else {
        bt_to_shop.setVisibility(View.GONE);
      }

      // Only the default mode's button is marked selected; with neither mode offered, serviceType
      // stays -1 and no button is selected.
      if (serviceType == TYPE_DELIVER) {
        bt_deliver.setSelected(true);
      }
      if (serviceType == TYPE_TO_SHOP) {
        bt_to_shop.setSelected(true);
      }
    }
  }

  /**
   * 创建秒杀单
   */
  private void createOrder() {
    // User info is checked before the loading dialog is shown, so the early return leaves no
    // dialog open.
    UserInfoModel userInfoModel = AcM.getInstance().getUserInfo();
    if (userInfoModel == null) {
      To.showInfo("用户信息缺失，请重新登录");
      return;
    }

    loadDialog.show();
    SecKillCreateOrderModel.ContactInfo contactInfo;
    // Delivery sends the typed recipient as the contact; any other mode sends the logged-in user's
    // name and mobile.
    if (serviceType == TYPE_DELIVER) {
      contactInfo = new SecKillCreateOrderModel.ContactInfo(et_customer_name.getText().toString(), et_customer_phone.getText().toString());
    } else {
      contactInfo = new SecKillCreateOrderModel.ContactInfo(userInfoModel.userName, userInfoModel.mobile);
    }

    // The delivery address is the typed text after a fixed province and city prefix; other modes
    // send an empty string.
    String receiverAddress = serviceType == TYPE_DELIVER ? "广东省深圳市" + et_customer_addr.getText().toString() : "";
    // The product item and the chosen service type are each sent as a JSON array with one object,
    // built by wrapping the object's JSON in brackets.
    HttpApi.secKillCreateOrder(this, ProjectManager.getInstance().getSelectedProjectCode(),
        "[" + GsonUtils.toJson(new SecKillCreateOrderModel.Collection(buyCount, model.productId, flashSaleId, model.actObjectId)) + "]",
        GsonUtils.toJson(contactInfo),
        receiverAddress,
        "[" + GsonUtils.toJson(serviceType == TYPE_DELIVER ? model.getDeliveryServiceType() : model.getVerifyServiceType()) + "]",
        new ToErrorCallback<SecKillCreateOrderResp>() {
          // The dialog offers the channels from the order response, and the channel picked there
          // pays the new order's subscription record.
          @Override public void onSuccess(@NonNull final SecKillCreateOrderResp resp) {
            PayChannelDialog payChannelDialog = new PayChannelDialog(getActivity(), new PayChannelDialog.Callback() {
              @Override public void onPayTypeSelected(String payType) {
                payOrder(resp.result.orderInfo.subscribes, payType);
              }
            }, resp.result.paymentChannel);
            payChannelDialog.show();
          }

          // Hides the loading dialog that was shown before the request.
          @Override public void onAfter(int result) {
            loadDialog.dismiss();
          }
        });
  }

  private void payOrder(final SecKillCreateOrderResp.Subscribes subscribes, String payType) {
    // The dialog shown here is hidden again in onAfter.
    loadDialog.show();

    // orderFee is turned into a string and passed in both amount positions.
    PayUtil.pay(getActivity(), payType, "3", "2", subscribes.orderFee + "", subscribes.orderFee + "",
        subscribes.subscribeCode, subscribes.description,
        new ToErrorCallback<BaseResultModel>() {
          @Override public void onSuccess(@NonNull BaseResultModel baseResultModel) {
            // On success, the paid subscription's id and fee are handed to PayUtil.setPayProduct.
            PayUtil.setPayProduct(subscribes.id, subscribes.orderFee);
          }


          @Override public void onAfter(int resultCode) {
            loadDialog.dismiss();
          }
        });
  }

  /**
   * T is inferred as RuntimeException at the call site and the cast is unchecked, so the original
   * throwable, even a checked one, is thrown unchanged; the return type only lets callers write
   * throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
