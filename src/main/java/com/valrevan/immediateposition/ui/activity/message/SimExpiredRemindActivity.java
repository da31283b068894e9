/*
 * Shows the SIM cards named by one inbox reminder. start() puts the type and the detail id into
 * the Intent, and onCreate picks the title from the type. Only when a detail id is present does
 * onCreate fire two independent requests: one for the card count and one for the first page of
 * cards. Retrofit delivers each callback on the main thread, and each one updates only its own
 * views. A failure leaves the count text unchanged and shows the no-data view for the list.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.SimCard;
import com.valrevan.immediateposition.data.entity.message.SimCardData;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A SIM reminder from the inbox: how many SIM cards it names and which, for type 1 (about to
 * expire) or type 2 (expired).
 */
public class SimExpiredRemindActivity extends MySwipBaseBackActivity {

    /**
     * Extra keys shared by start() and onCreate, so an Intent built elsewhere must use these same
     * names.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_DETAIL_ID = "detailId";

    private SimCardAdapter adapter;
    private TextView countTv;
    private View noDataView;
    /**
     * Read from the Intent and may be null, and both requests send it as the reminder's id.
     */
    private String detailId;

    public static void start(Context context, int type, String detailId) {
        Intent intent = new Intent(context, SimExpiredRemindActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_DETAIL_ID, detailId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_expired_remind);
        // A missing type defaults to 1. Any value other than 2 gets the about-to-expire title, so
        // 3 shows the same title as 1.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        detailId = getIntent().getStringExtra(EXTRA_DETAIL_ID);
        CommonTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(getString(type == 2 ? R.string.sim_expired_remind : R.string.sim_expire_soon_remind));
        countTv = findViewById(R.id.tv_sim_count);
        noDataView = findViewById(R.id.tv_sim_no_data);
        RecyclerView recyclerView = findViewById(R.id.rv_sim_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimCardAdapter();
        recyclerView.setAdapter(adapter);
        // Without a detail id no request is sent: the list stays empty and the no-data view keeps
        // its layout visibility.
        if (detailId != null) {
            // The two requests run concurrently and may finish in either order, which is harmless
            // because each writes to different views.
            loadCount();
            loadCards();
        }
    }

    private void loadCount() {
        AddressResolver.getApiService().simRemindDetailCount(detailId).enqueue(new Callback<UResponse<SimCardData>>() {
            @Override
            public void onResponse(Call<UResponse<SimCardData>> call, Response<UResponse<SimCardData>> response) {
                // A null body or null data leaves the count text as the layout set it.
                if (response.body() != null && response.body().data != null) {
                    countTv.setText(getString(R.string.sim_card_count, response.body().data.getCount()));
                }
            }

            @Override
            public void onFailure(Call<UResponse<SimCardData>> call, Throwable t) {
            }
        });
    }

    private void loadCards() {
        Map<String, Object> params = new HashMap<>();
        params.put("detailId", detailId);
        // Only page 1 is requested, with a page size of 100, and no later pages are fetched.
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        AddressResolver.getApiService().simRemindDetailList(params).enqueue(new Callback<UResponse<ArrayList<SimCard>>>() {
            @Override
            public void onResponse(Call<UResponse<ArrayList<SimCard>>> call, Response<UResponse<ArrayList<SimCard>>> response) {
                // A null body is treated the same as an empty result.
                ArrayList<SimCard> cards = response.body() != null ? response.body().data : null;
                boolean empty = cards == null || cards.isEmpty();
                noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
                // The result replaces the adapter's whole list, even when it is null or empty.
                adapter.setList(cards);
            }

            @Override
            public void onFailure(Call<UResponse<ArrayList<SimCard>>> call, Throwable t) {
                // On failure the no-data view shows, but the adapter keeps whatever rows it
                // already had.
                noDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A static nested class, so it holds no reference to the activity. Each SimCard fills one
     * item_sim_card row with its machine name, SIM number and expiry time, shown as the server
     * sent them.
     */
    static class SimCardAdapter extends BaseQuickAdapter<SimCard, BaseViewHolder> {
        SimCardAdapter() {
            super(R.layout.item_sim_card);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, SimCard item) {
            holder.setText(R.id.tv_sim_machine_name, item.getMachineName());
            holder.setText(R.id.tv_sim_no, item.getSimNo());
            holder.setText(R.id.tv_sim_expire_time, item.getExpireTime());
        }
    }
}
