/*
 * Lets the user type an address and pick one of the map service's input tips, then returns the
 * pick to the caller. Each text change clears the list. Non-empty text also starts an asynchronous
 * tips query whose results fill tipList, the list the adapter shows. Responses for an older key
 * are dropped by comparing the query key with searchKey. Tapping a row returns that tipList entry
 * as the "address" extra with RESULT_OK and finishes.
 */
package cn.calnotra.activitys.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.view.SearchEditText;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchActivity extends SimbaHeaderActivity {
  @BindView(R.id.busi_back_iv)
  ImageView busiBackIv;
  @BindView(R.id.search_busi_et)
  SearchEditText searchBusiEt;
  @BindView(R.id.search_busi_clean)
  ImageView searchBusiClean;
  @BindView(R.id.busi_cancel_tv)
  TextView busiCancelTv;
  @BindView(R.id.busi_listview)
  RecyclerView busiListview;
  @BindView(R.id.busi_no_result_tv)
  TextView busiNoResultTv;
  @BindView(R.id.progress)
  ProgressBar progress;
  @BindView(R.id.layout_progress)
  LinearLayout layoutProgress;
  /**
   * Set from the box text on every change; the tips callback compares its own key with this to
   * discard responses that no longer match the current text.
   */
  private String searchKey;//地址搜索

  /**
   * Holds tip strings of the form name,district+address; clearAdapter empties it before each new
   * query and it is handed to the adapter, so row positions index into it.
   */
  private List<String> tipList = new ArrayList<>();
  private SearchTipsAdapter searchTipAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_search);
    ButterKnife.bind(this);

    // Starts with no data; rows appear once a tips callback or clearAdapter calls setNewData.
    searchTipAdapter = new SearchTipsAdapter(null);
    busiListview.setLayoutManager(new LinearLayoutManager(this));
    busiListview.setAdapter(searchTipAdapter);
    searchTipAdapter.setOnRecyclerViewItemClickListener(
        (View view, int position) -> {
          // The position comes from the adapter, whose data is tipList, so the whole row string is
          // returned, comma included.
          setResult(RESULT_OK, new Intent().putExtra("address", tipList.get(position)));
          finish();
        });

    //定义输入框监听，根据输入的内容模糊查询
    searchBusiEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence != null) {
          // Emptying the box, by deleting the text or with the clear button, resets the screen to
          // idle: no tips, no spinner and no no-result text.
          if (charSequence.length() > 0) {
            searchBusiClean.setVisibility(View.VISIBLE);
          } else {
            //搜索关键词为空
            clearAdapter();
            layoutProgress.setVisibility(View.GONE);
            searchBusiClean.setVisibility(View.GONE);
            busiListview.setVisibility(View.GONE);
            busiNoResultTv.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        searchKey = editable.toString();
        // Runs after onTextChanged for the same edit, and every edit with text starts a fresh
        // query; typing "ab" fires one query for "a" and another for "ab", and the "a" response is
        // then ignored.
        if (searchKey.length() > 0) {
          clearAdapter();
          busiNoResultTv.setVisibility(View.GONE);
          layoutProgress.setVisibility(View.VISIBLE);
          searchTips(searchKey);
        }
      }
    });
  }

  /**
   * 根据关键词，输入提示地址
   *
   * @param key 搜索关键词
   */
  private void searchTips(String key) {
    // A missing "city" extra becomes an empty string.
    String city = getIntent().getStringExtra("city") == null ? "" : getIntent().getStringExtra(
        "city");
    InputtipsQuery inputtipsQuery = new InputtipsQuery(key, city);
    inputtipsQuery.setCityLimit(false);//不限制在当前城市
    Inputtips inputTips = new Inputtips(this, inputtipsQuery);
    inputTips.setInputtipsListener((list, rCode) -> {
      // Results of a query whose key is no longer the current text are ignored.
      if (!key.equals(searchKey)) {
        return;
      }
      // A tip named "Park" in district "D" at "Road 1" becomes "Park,DRoad 1", which the adapter
      // splits at the comma into title and address.
      for (int i = 0; i < list.size(); i++) {
        tipList.add(list.get(i).getName()
            + ","
            + list.get(i).getDistrict()
            + list.get(i).getAddress());
      }
      // Both branches hide the spinner; an empty result shows the no-result text instead of the
      // list.
      if (tipList.size() > 0) {
        layoutProgress.setVisibility(View.GONE);
        busiNoResultTv.setVisibility(View.GONE);
        busiListview.setVisibility(View.VISIBLE);
        searchTipAdapter.setNewData(tipList);
      } else {
        layoutProgress.setVisibility(View.GONE);
        busiNoResultTv.setVisibility(View.VISIBLE);
        busiListview.setVisibility(View.GONE);
      }
    });
    // Returns at once; the listener above runs when the response arrives.
    inputTips.requestInputtipsAsyn();
  }

  @OnClick({ R.id.busi_back_iv, R.id.search_busi_clean, R.id.busi_cancel_tv })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.busi_back_iv:
        finish();
        break;
      case R.id.search_busi_clean:
        // The empty text goes through the TextWatcher, which performs the reset.
        searchBusiEt.setText("");
        break;
      case R.id.busi_cancel_tv:
        finish();
        break;
    }
  }

  private void clearAdapter() {
    if (searchTipAdapter != null) {
      // Empties tipList in place and hands it back to the adapter, so the list shows nothing.
      tipList.clear();
      searchTipAdapter.setNewData(tipList);
    }
  }
}
