/*
 * Connects SKGoodsInfoFragment's fields to views in the inflated layout and routes clicks on
 * bt_buy, layout_evaluate and bt_call to the fragment's onClick. The constructor looks up each
 * required view, casts it to the field's type, and keeps the three clickable views so unbind can
 * detach their listeners. unbind clears every bound field and listener, and a second call fails.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.BaseNativeWebView;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.HoroyRatingBar;

public class SKGoodsInfoFragment_ViewBinding<T extends SKGoodsInfoFragment> implements Unbinder {
   /**
    * Set in the constructor and nulled at the end of unbind; null marks the binding as cleared.
    */
   protected T target;
   /**
    * These three views are kept apart from target's fields because unbind nulls those fields first
    * and still needs these views to remove their click listeners.
    */
   private View btBuyView;
   private View layoutEvaluateView;
   private View btCallView;

   @UiThread
   public SKGoodsInfoFragment_ViewBinding(final T target, View source) {
      this.target = target;
      // findRequiredViewAsType throws an exception naming the field if the id is absent or the
      // view has the wrong type, so a layout mismatch shows up at bind time.
      target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
      target.tv_on_going = Utils.findRequiredViewAsType(source, R.id.tv_on_going, "field 'tv_on_going'", TextView.class);
      target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
      target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
      target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
      target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
      target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
      target.tv_deliver_type = Utils.findRequiredViewAsType(source, R.id.tv_deliver_type, "field 'tv_deliver_type'", TextView.class);
      // Fetched as a plain View first because it needs both the cast field and a click listener;
      // the description also names onClick for the error message.
      View buyView = Utils.findRequiredView(source, R.id.bt_buy, "field 'bt_buy' and method 'onClick'");
      target.bt_buy = Utils.castView(buyView, R.id.bt_buy, "field 'bt_buy'", ButtonBgUi.class);
      this.btBuyView = buyView;
      // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
      // fragment's onClick.
      buyView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseNativeWebView.class);
      target.rb_evaluate = Utils.findRequiredViewAsType(source, R.id.rb_evaluate, "field 'rb_evaluate'", HoroyRatingBar.class);
      target.tv_evaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tv_evaluate'", TextView.class);
      target.tv_evaluate_count = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_count, "field 'tv_evaluate_count'", TextView.class);
      target.rcv_evaluate_labels = Utils.findRequiredViewAsType(source, R.id.rcv_evaluate_labels, "field 'rcv_evaluate_labels'", RecyclerView.class);
      View evaluateView = Utils.findRequiredView(source, R.id.layout_evaluate, "field 'layout_evaluate' and method 'onClick'");
      target.layout_evaluate = Utils.castView(evaluateView, R.id.layout_evaluate, "field 'layout_evaluate'", LinearLayout.class);
      this.layoutEvaluateView = evaluateView;
      evaluateView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.tv_company_title = Utils.findRequiredViewAsType(source, R.id.tv_company_title, "field 'tv_company_title'", TextView.class);
      // No cast is needed here because divider_company is declared as a plain View.
      target.divider_company = Utils.findRequiredView(source, R.id.divider_company, "field 'divider_company'");
      target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
      target.tv_company_addr = Utils.findRequiredViewAsType(source, R.id.tv_company_addr, "field 'tv_company_addr'", TextView.class);
      View callView = Utils.findRequiredView(source, R.id.bt_call, "field 'bt_call' and method 'onClick'");
      target.bt_call = Utils.castView(callView, R.id.bt_call, "field 'bt_call'", ImageView.class);
      this.btCallView = callView;
      callView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.layout_company = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'layout_company'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // Copying target into a local lets the already-cleared check run before any field is
      // touched.
      T target = this.target;
      if (target == null) {
         // A second unbind fails loudly instead of doing nothing.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.banner = null;
         target.tv_on_going = null;
         target.tv_name = null;
         target.tv_desc = null;
         target.tv_original_price = null;
         target.tv_price = null;
         target.tv_time = null;
         target.tv_deliver_type = null;
         target.bt_buy = null;
         target.webView = null;
         target.rb_evaluate = null;
         target.tv_evaluate = null;
         target.tv_evaluate_count = null;
         target.rcv_evaluate_labels = null;
         target.layout_evaluate = null;
         target.tv_company_title = null;
         target.divider_company = null;
         target.tv_company_name = null;
         target.tv_company_addr = null;
         target.bt_call = null;
         target.layout_company = null;
         // Removing the listeners stops the views from holding the fragment through their click
         // handlers.
         this.btBuyView.setOnClickListener(null);
         this.btBuyView = null;
         this.layoutEvaluateView.setOnClickListener(null);
         this.layoutEvaluateView = null;
         this.btCallView.setOnClickListener(null);
         this.btCallView = null;
         // target is cleared last, so any later unbind hits the exception above.
         this.target = null;
      }
   }
}
