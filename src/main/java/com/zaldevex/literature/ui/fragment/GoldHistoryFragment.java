/*
 * Shows the signed-in user's recharge records or consumption records in a list, depending on the
 * type kept in the fragment arguments. onCreateView reads the type, builds the RecyclerView around
 * mList, then starts one request. The request signs its URL through MapUtil, fetches it
 * asynchronously through OkHttpClientManager and parses the JSON reply with Gson. Both request
 * kinds end in the same two methods: getConsumeRecord appends rows and refreshes the adapter, and
 * noConsumeRecord shows a toast.
 */
package com.zaldevex.literature.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.ConsumeBean;
import com.zaldevex.literature.models.bean.RechagedRecordBean;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.adapter.GoldHistoryAdapter;
import com.zaldevex.literature.ui.loadding.DialogLoadingView;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.MyRVItemDecoration;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class GoldHistoryFragment extends BaseFragment {


    /**
     * Argument value that selects the recharge request; it is also the default when the argument
     * is absent.
     */
    public static final int TYPE_RECHARGE = 1;

    /**
     * Any value other than TYPE_RECHARGE, including this one, makes initData run the consumption
     * request.
     */
    public static final int TYPE_CONSUME = 2;

    /**
     * Bundle key under which newInstance stores the list type.
     */
    private static final String HISTORY_TYPE = "HISTORY_TYPE";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private GoldHistoryAdapter mAdapter;

    /**
     * Backing list handed to the adapter in initRv. The field is only cleared and appended to,
     * never reassigned, so the adapter keeps reading the current rows.
     */
    private ArrayList<ConsumeBean> mList = new ArrayList();
    private int mType;
    private Unbinder unbinder;

    /**
     * Puts the type in the arguments bundle rather than a field, so the value is still there when
     * the system recreates the fragment and onCreateView reads it again.
     */
    public static Fragment newInstance(int type) {
        Fragment f = new GoldHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(HISTORY_TYPE, type);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gold_history_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Read before initView because initRv passes mType to the adapter. getArguments() must be
        // non-null, which newInstance ensures.
        mType = getArguments().getInt(HISTORY_TYPE, TYPE_RECHARGE);

        // initView runs before initData so that mAdapter exists before any reply can reach
        // getConsumeRecord.
        initView();
        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; unbinder is only set there, so this relies on
        // onCreateView having run.
        unbinder.unbind();
    }

    private void initData() {
        // Empties the shared list so that a new view does not append to rows loaded for an earlier
        // view.
        mList.clear();
        // Closed again by noConsumeRecord or getConsumeRecord, which the no-network, failure and
        // response branches of both requests call.
        DialogLoadingView.instance(getActivity()).show();
        if (mType == TYPE_RECHARGE) {
            getRecharge();
        } else {
            getConsume();
        }

    }

    /**
     * Requests the consumption records. getSortMap returns the parameter map and hands the base
     * URL to the callback, userid is added to the map, and getValueKeyStringMd5 turns the map into
     * a signature. The base URL is then used as a format pattern for that signature, and userid is
     * appended again as a query parameter.
     */
    private void getConsume() {
        //创建Gson类
        final Gson gson = new Gson();
        // Without a connection no request is sent, but noConsumeRecord still closes the dialog
        // that initData opened.
        if (NetUtils.checkNet()== NetType.TYPE_NONE){
            noConsumeRecord("天呐！网络不给力，检查网络重试~");
            return ;
        }

        // A one-element array lets the anonymous callback write into a local. The format call
        // below reads it as soon as getSortMap returns, so it depends on the callback having run
        // by then.
        final String[] loginurl = {""};
        Map<String, String> sortMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String commonUrlParameter) { //公共参数的 链接
                loginurl[0] = commonUrlParameter;
            }
        }, UrlConstant.MY_RECORD);
        MapUtil.putKeyValue(sortMap, "userid", MyApp.user.getUserid() + "");

        String str = MapUtil.getValueKeyStringMd5(sortMap, "YOUR_SIGN_KEY", "my/getMyRecord");
        loginurl[0] = String.format(loginurl[0], str) + "&userid=" + MyApp.user.getUserid() ;

        OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                noConsumeRecord("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jObj = new JSONObject(json);
                    // getString throws when a key is missing, so a reply without code, msg or data
                    // goes to the catch and shows the fixed fallback text instead of msg.
                    String code = jObj.getString("code");
                    String msg = jObj.getString("msg");
                    String data = jObj.getString("data");
                    // Compared as text: getString converts a numeric 200 to the string "200", so
                    // either form in the reply passes.
                    if (code.equals("200")) {
                        List<ConsumeBean> consumeBeanList = new ArrayList<>();
                        // 填写模型数据
                        if (!TextUtils.isEmpty(data)) {

                            JsonParser parser = new JsonParser();
                            //将json字符串转换为json对象
                            JsonObject jsonObj = parser.parse(json).getAsJsonObject();
                            JsonArray array = jsonObj.getAsJsonArray("data");
                            Type type = new TypeToken<ConsumeBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement elem = array.get(i);
                                // Each element maps directly onto ConsumeBean, and the rows keep
                                // the server's order.
                                ConsumeBean consumeBean = gson.fromJson(elem, type);
                                consumeBeanList.add(consumeBean);
                            }
                        }
                        getConsumeRecord(consumeBeanList);

                    } else {
                        noConsumeRecord(msg);
                    }
                } catch (Exception e) {
                    // Parse errors end here, and so does anything thrown while the list is being
                    // updated, with a fixed message shown in place of the server's msg.
                    noConsumeRecord("暂无消费记录");
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Uses the same signing and reply handling as getConsume, but against the recharge endpoint
     * and with its own path string in the signature. Rows arrive as RechagedRecordBean and are
     * copied into ConsumeBean, so one list and one adapter serve both types.
     */
    private void getRecharge() {
        //创建Gson类
        final Gson gson = new Gson();
        if (NetUtils.checkNet()== NetType.TYPE_NONE){
            noConsumeRecord("天呐！网络不给力，检查网络重试~");
            return ;
        }

        final String[] loginurl = {""};
        Map<String, String> sortMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String commonUrlParameter) { //公共参数的 链接
                loginurl[0] = commonUrlParameter;
            }
        }, UrlConstant.MY_REC_RECORD);
        MapUtil.putKeyValue(sortMap, "userid", MyApp.user.getUserid() + "");

        String str = MapUtil.getValueKeyStringMd5(sortMap, "YOUR_SIGN_KEY", "my/getMyRecRecord");
        loginurl[0] = String.format(loginurl[0], str) + "&userid=" + MyApp.user.getUserid() ;

        OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                noConsumeRecord("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jObj = new JSONObject(json);
                    String code = jObj.getString("code");
                    String msg = jObj.getString("msg");
                    String data = jObj.getString("data");
                    if (code.equals("200")) {
                        //返回新获取的列表数据
                        List<ConsumeBean> consumeBeanList = new ArrayList<>();
                        // 填写模型数据
                        if (!TextUtils.isEmpty(data)) {
                            JsonParser parser = new JsonParser();
                            //将json字符串转换为json对象
                            JsonObject jsonObj = parser.parse(json).getAsJsonObject();
                            JsonArray array = jsonObj.getAsJsonArray("data");
                            Type type = new TypeToken<RechagedRecordBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement elem = array.get(i);
                                RechagedRecordBean rechagedRecordBean = gson.fromJson(elem, type);
                                // coin_num becomes the row's price and channel_type its subject,
                                // while time is copied as is; for example, a record with coin_num
                                // 500 shows 500 where a consumption row shows its price.
                                ConsumeBean consumeBean = new ConsumeBean();
                                consumeBean.setPrice(rechagedRecordBean.getCoin_num());
                                consumeBean.setSubject(rechagedRecordBean.getChannel_type());
                                consumeBean.setTime(rechagedRecordBean.getTime());
                                consumeBeanList.add(consumeBean);
                            }
                        }

                        getConsumeRecord(consumeBeanList);
                    } else {
                        noConsumeRecord(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback message here is the recharge-specific one, not the consumption
                    // text.
                    noConsumeRecord("暂无充值记录");
                }
            }

        });
    }

    /**
     * Hides the loading indicator opened in initData and shows the message.
     */
    private void noConsumeRecord(String msg) {
        DialogLoadingView.disLoadingDialog();
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Adds to the rows in mList, which initData empties first. The adapter holds this same list,
     * so notifying is enough to show them.
     */
    private void getConsumeRecord(List<ConsumeBean> consumeBeanList) {
        DialogLoadingView.disLoadingDialog();
        mList.addAll(consumeBeanList);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {

        initRv();
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MyRVItemDecoration myRVItemDecoration = new MyRVItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // Dividers between rows use this drawable resource rather than the decoration's default.
        myRVItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_rv_item_decoration_line));
        recyclerView.addItemDecoration(myRVItemDecoration);

        mAdapter = new GoldHistoryAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setType(mType);
    }

}
