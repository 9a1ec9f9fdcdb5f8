/*
 * Lists the user's recovery orders in a RecyclerView fed by the presenter. loadData asks for page
 * 1, and showOrderList replaces the adapter's rows with the result. Row and child clicks pass the
 * adapter position back into the presenter or the detail screen. Delete results come back through
 * onDeleteSuccess and onDeleteFailed with that same position. The empty text is re-checked after
 * every change to the adapter's data.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import config.AppConfig;

/**
 * The main screen's order tab: the user's recovery orders (RecoveryOrderListPresenter), newest
 * made included, as it reloads when an order is made or the user signs in. A row opens the
 * order's detail; its buttons copy the order number, delete the order, rate it (on the detail)
 * or open customer service.
 */
public class WxOrderListFragment extends BaseFragment<RecoveryOrderListPresenter> implements RecoveryOrderContract.OrderListView {

    /**
     * Holds the rows shown. Positions from its click listeners index straight into its data.
     */
    public WxOrderAdapter orderAdapter;
    /**
     * Shown only while the adapter holds no rows.
     */
    public TextView emptyText;

    public static WxOrderListFragment newInstance() {
        return new WxOrderListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_order_list;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderListPresenter();
        }
    }

    @Override
    public void initView() {
        // Runs after the fragment's view exists, since getView() is read here.
        emptyText = getView().findViewById(R.id.tv_empty);
        RecyclerView orderList = getView().findViewById(R.id.rv_order);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new WxOrderAdapter();
        orderList.setAdapter(orderAdapter);
        // A tap on the row body opens the detail of the order at that position.
        orderAdapter.setOnItemClickListener((adapter, view, position) -> openDetail(position));
        // Taps on a row's buttons go to onOrderChildClick with the row's position.
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> onOrderChildClick(view, position));
    }

    @Override
    public void loadData() {
        // Always asks for page 1, so the list shows the first page only.
        mPresenter.loadOrderList(1);
    }

    public final void openDetail(int position) {
        // Passes only the order id; the detail screen loads the rest itself.
        startActivity(WxOrderDetailActivity.class, WxOrderDetailActivity.getBundle(orderAdapter.getItem(position).getId()));
    }

    public final void onOrderChildClick(View view, int position) {
        RecoveryOrderBean order = orderAdapter.getItem(position);
        int id = view.getId();
        if (id == R.id.iv_del) {
            // The position goes with the request so the presenter can report which row to remove
            // or slide back.
            mPresenter.deleteOrder(order.getId(), position);
        } else if (id == R.id.tv_copy) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the order number as plain text with an empty label.
            clipboard.setPrimaryClip(ClipData.newPlainText("", order.getSn()));
            showToast("复制成功");
        } else if (id == R.id.tv_evaluate) {
            openDetail(position);
        } else if (id == R.id.ll_contact_service && !TextUtils.isEmpty(AppConfig.getServiceUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getServiceUrl())));
        }
    }

    @Override
    public void showOrderList(List<RecoveryOrderBean> recoveryOrderList) {
        // Replaces the whole list rather than appending, which fits the page-1-only loads.
        orderAdapter.setNewInstance(recoveryOrderList);
        emptyText.setVisibility(orderAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeleteSuccess(int position) {
        // Removes just the deleted row, so other rows keep their state.
        orderAdapter.remove(position);
        emptyText.setVisibility(orderAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeleteFailed(int position) {
        // On a failed delete the row's slide menu is closed and the row stays.
        orderAdapter.closeSlideAt(position);
    }

    @Override
    public void onCommentSaved() {
        // Reloads page 1 so the rated order's new status shows.
        mPresenter.loadOrderList(1);
    }
}
