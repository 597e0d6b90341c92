/*
 * Shows each tip string as a list row, splitting it into a title view and an address view.
 */
package cn.calnotra.activitys.location;

import cn.calnotra.activity.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchTipsAdapter extends BaseQuickAdapter<String> {
  public SearchTipsAdapter(List<String> data) {
    super(R.layout.adapter_location_item, data);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, String tip) {
    // Expects "title,address". Text after a second comma is dropped. With no comma, the address
    // view is cleared.
    String [] address = tip.split(",");
    baseViewHolder.setText(R.id.adapter_location_text_title,address[0]);
    if(address.length>1){
      baseViewHolder.setText(R.id.adapter_location_text_address,address[1]);
    } else {
      baseViewHolder.setText(R.id.adapter_location_text_address,"");
    }
    // The selection mark is hidden on every row, so this list never shows a selected state.
    baseViewHolder.setVisible(R.id.adapter_location_image_selected,false);
  }
}
