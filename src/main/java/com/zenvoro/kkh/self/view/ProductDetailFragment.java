/*
 * Shows a product's details and its seller from an SspDetailResultBean passed in the arguments
 * under "response", then fetches the seller's other products as recommendations. The adapter also
 * carries a dealer flag read from PreferenceUtils, set in initView and again whenever
 * changeDealerStauts is called.
 */
package com.zenvoro.kkh.self.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.self.adapter.ProductDetailAdappter;
import com.zenvoro.kkh.self.bean.SspDetailBean;
import com.zenvoro.kkh.self.bean.SspDetailResultBean;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

public class ProductDetailFragment extends BaseFragment {
    private RecyclerView productDetailRV;
    private SspDetailResultBean sspDetailResultBean;
    private ProductDetailAdappter adapter;
    private SspDetailBean mProductBean;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_product_detail, null);
        sspDetailResultBean = (SspDetailResultBean)getArguments().get("response");
        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        productDetailRV = (RecyclerView) mActivity.findViewById(R.id.productDetailRV);

        adapter = new ProductDetailAdappter(mActivity);
        productDetailRV.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        productDetailRV.setAdapter(adapter);

        // Without the bean nothing is shown and no recommendations are requested, but the dealer
        // flag below is still applied.
        if(sspDetailResultBean != null) {
            adapter.setData(sspDetailResultBean.product, sspDetailResultBean.seller);
            getRecommendProduct(sspDetailResultBean.seller.userId);
        }

        boolean isDealer = PreferenceUtils.getInstance().isDealer();
        adapter.setDealer(isDealer);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void iniEvent() {

    }

    public void getRecommendProduct(int userID) {
        NewInteractionUtils.getRecommendProduct(userID, response -> {
            // Recommendations are shown only when the list is non-empty and the reported total is
            // at least 5; otherwise, and on error, the adapter is left as it is.
            if (!KKUtils.listIsEmpty(response.list) && response.total >= 5) {
                adapter.setRecommendData(response.list);
            }
        }, error -> {

        });
    }

    /**
     * adapter is created in initView, so calls made before that do nothing.
     */
    public void changeDealerStauts() {
        if(adapter != null)
            adapter.setDealer(PreferenceUtils.getInstance().isDealer());
    }
}
