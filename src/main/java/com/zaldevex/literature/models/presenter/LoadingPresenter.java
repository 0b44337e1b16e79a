/*
 * Requests start-up loading information through HttpManager and hands the view a LoadingBean. The
 * request carries the stored user's id when there is one, and a DialogObserver built with the view
 * receives the reply. On success the whole JSON object is mapped to LoadingBean, and a separate
 * book_coupon entry is mapped to Coupons when it holds a value. On failure, code 505 goes to
 * getFiveCome and every other code goes to failure.
 */
package com.zaldevex.literature.models.presenter;

import android.content.Context;

import com.zaldevex.literature.common.http.retrofit.DialogObserver;
import com.zaldevex.literature.common.http.retrofit.HttpManager;
import com.zaldevex.literature.models.bean.Coupons;
import com.zaldevex.literature.models.bean.LoadingBean;
import com.zaldevex.literature.models.db.UserTable;
import com.zaldevex.literature.models.intel.ILoadingView;
import com.zaldevex.literature.util.LogUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class LoadingPresenter {
    private ILoadingView iLoadingView;
    private Gson gson;
    private Context mContext;

    public LoadingPresenter(Context context, ILoadingView il) {
        iLoadingView = il;
        gson = new Gson();
        mContext = context;
    }

    public void getLoadingInfo(UserTable user) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Both the UserTable and its stored user must be non-null. Otherwise the map stays empty
        // and the request goes out without userid.
        if (user != null && user.getUserFromDb() != null) {
            hashMap.put("userid", user.getUserFromDb().getUserid());
        }
        HttpManager.getInstance().init(hashMap, new DialogObserver<JsonObject>(iLoadingView) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonObject t, String s) {
                LogUtil.i("123321", "onSuccess" + GsonUtils.toJson(t));


                LoadingBean loadingBean = gson.fromJson(t, LoadingBean.class);

                JsonElement book_coupon = t.get("book_coupon");
                // an empty string means there is no coupon
                if (book_coupon == null || book_coupon.isJsonNull()
                        || (book_coupon.isJsonPrimitive() && "".equals(book_coupon.getAsString()))) {

                } else {
                    // A coupon that cannot be mapped is dropped silently, so the loading info is
                    // still delivered.
                    try {
                        Coupons coupons = gson.fromJson(book_coupon, Coupons.class);
                        loadingBean.setCoupon(coupons);
                    } catch (Exception e) {
                    }
                }
                iLoadingView.getLoadingInfo(loadingBean);
            }

            @Override
            public void onFailMessage(int code, String m) {
                LogUtil.i("123321", m);

                // Code 505 gets its own view callback. Any other code has its message passed to
                // failure.
                if (code == 505) {
                    iLoadingView.getFiveCome(m);
                } else {
                    iLoadingView.failure(m);
                }
            }

            @Override
            public void onBaseComplete() {

            }
        });
    }

}
