/*
 * Manages the user's delivery addresses: a reloadable list plus one dialog used both to add and to
 * edit. Saving, deleting and setting the default go through AddressPresenter, which reaches back
 * through the AddressImpl getters and the two flags. selectBack makes a row tap return that
 * address to the caller. addAddressBack is set right before each save, so the presenter can tell
 * an add from an edit.
 */
package com.comm.showlife.app.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.personal.adapter.AddressAdapter;
import com.comm.showlife.app.personal.impl.AddressImpl;
import com.comm.showlife.app.personal.presenter.AddressPresenter;
import com.comm.showlife.bean.AddressDataBean;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

/**
 * The address list: set the default, delete, add and edit. Opened with "isSelectBack" it is a
 * picker that returns the chosen AddressDataBean; with "isNoAddress" as well it opens the add form at
 * once, and the new default address goes back as the choice.
 */
public class AddressActivity extends BaseActivity implements AddressImpl, AddressAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    private AddressPresenter presenter;
    private NoDataHelper noDataHelper;
    private boolean selectBack;
    private boolean addAddressBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        toolbar.setTitle(R.string.address_title);
        // Read once here; it decides whether a row tap returns a result.
        selectBack = getIntent().getBooleanExtra("isSelectBack", false);
        presenter = new AddressPresenter(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        adapter = new AddressAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The no-data view is tied to the swipe layout that holds the list.
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(null);
            }
        });
        // The list load starts before the isNoAddress check, so the form can open on top of a list
        // that is still loading.
        onRefresh();
        if (getIntent().getBooleanExtra("isNoAddress", false)) {
            showEditDialog(null);
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData();
    }

    /**
     * The add (bean null) and edit form; saving reloads the list.
     */
    private void showEditDialog(final AddressDataBean old) {
        final View form = LayoutInflater.from(this).inflate(R.layout.dialog_address_edit, null);
        final EditText consignee = form.findViewById(R.id.consignee);
        final EditText phone = form.findViewById(R.id.phone);
        final EditText province = form.findViewById(R.id.province);
        final EditText city = form.findViewById(R.id.city);
        final EditText area = form.findViewById(R.id.area);
        final EditText detail = form.findViewById(R.id.detail);
        final EditText postcode = form.findViewById(R.id.postcode);
        final CheckBox isDefault = form.findViewById(R.id.is_default);
        if (old != null) {
            consignee.setText(old.getConsignee());
            phone.setText(old.getPhone());
            province.setText(old.getProvince());
            city.setText(old.getCity());
            area.setText(old.getArea());
            detail.setText(old.getDetail());
            postcode.setText(old.getPostcode());
            isDefault.setChecked(old.isCheck());
        } else {
            // A new address is pre-checked as default only when the adapter holds no rows at the
            // moment the form opens.
            isDefault.setChecked(adapter.getItemCount() == 0);
        }
        new AlertDialog.Builder(this)
                .setTitle(old == null ? R.string.address_add : R.string.address_edit)
                .setView(form)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.address_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddressDataBean bean = new AddressDataBean();
                        if (old != null) {
                            // Only an edit copies the old id; a new address is saved without one.
                            bean.setId(old.getId());
                        }
                        bean.setConsignee(consignee.getText().toString().trim());
                        bean.setPhone(phone.getText().toString().trim());
                        bean.setProvince(province.getText().toString().trim());
                        bean.setCity(city.getText().toString().trim());
                        bean.setArea(area.getText().toString().trim());
                        bean.setDetail(detail.getText().toString().trim());
                        bean.setPostcode(postcode.getText().toString().trim());
                        // The checkbox is sent as the string "1" or "0".
                        bean.setIs_default(isDefault.isChecked() ? "1" : "0");
                        // Set just before saving: true for an add, false for an edit. The
                        // presenter reads it through isAddAddressBack.
                        addAddressBack = old == null;
                        presenter.saveAddress(bean);
                    }
                })
                .show();
    }

    public boolean isSelectBack() {
        return selectBack;
    }

    public boolean isAddAddressBack() {
        return addAddressBack;
    }

    @Override
    public void onItemClick(int position) {
        // Outside picker mode a row tap does nothing here.
        if (selectBack) {
            addressDefaultBack(adapter.getItem(position));
        }
    }

    @Override
    public void setAddressDefault(int position, int currentDefualt) {
        // The presenter gets the address id, its row and the row of the current default.
        presenter.addressDefault(adapter.getItem(position).getId(), position, currentDefualt);
    }

    @Override
    public void addressDefaultBack(AddressDataBean bean) {
        // The chosen address goes back under the key "AddressDataBean" with RESULT_OK, and the
        // activity closes.
        setResult(RESULT_OK, new Intent().putExtra("AddressDataBean", bean));
        finish();
    }

    @Override
    public void edit(int position) {
        showEditDialog(adapter.getItem(position));
    }

    @Override
    public void delete(int position) {
        // Only the id and the row are passed on; the presenter does the delete.
        presenter.addressDelete(adapter.getItem(position).getId(), position);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public AddressAdapter getAdapter() {
        return adapter;
    }

    @Override
    public NoDataHelper getNoDataHelper() {
        return noDataHelper;
    }
}
