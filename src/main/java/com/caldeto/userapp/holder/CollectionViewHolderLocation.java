/*
 * Shows a collected location as a map picture with its address below it, and opens a map when
 * tapped. refresh parses the item's JSON content into a LocationBean, puts the title in the
 * address view, and sizes both views from a half-screen-width edge. It also stores the bean, which
 * onItemClick later reads for coordinates and title, so a click only works after refresh has run.
 */
package com.caldeto.userapp.holder;

import android.widget.TextView;

import com.caldeto.nim.avchatkit.common.util.ScreenUtil;
import com.caldeto.nim.uikit.business.bean.LocationBean;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.caldeto.nim.uikit.common.util.media.ImageUtil;
import com.caldeto.nim.uikit.impl.NimUIKitImpl;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

/**
 * 位置消息ViewHolder
 */
public class CollectionViewHolderLocation extends CollectionViewHolderBase {

    public MsgThumbImageView mapView; // 地图截图
    public TextView addressText; // 详细地址描述
    private LocationBean locationBean;

    public CollectionViewHolderLocation(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_location;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // The map opens only when a location provider is registered; otherwise a tap does nothing
        // beyond the parent's handling.
        if (NimUIKitImpl.getLocationProvider() != null) {
            double latitude = locationBean.getLatitude();
            double longitude = locationBean.getLongitude();
            NimUIKitImpl.getLocationProvider().openMap(context, longitude, latitude, locationBean.getTitle());
        }
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    protected void refresh() {
        super.refresh();
        mapView = (MsgThumbImageView) holder.getView(R.id.message_item_location_image);
        addressText = (TextView) holder.getView(R.id.message_item_location_address);

        // The parsed bean is kept in a field so the click handler can reuse it.
        locationBean = GsonUtils.fromJson(data.getCollection_content(), LocationBean.class);
        addressText.setText(locationBean.getTitle());

        // bounds[0] is the width and bounds[1] the height, both derived from the default edge and
        // the map drawable.
        int[] bounds = ImageUtil.getBoundWithLength(getLocationDefEdge(), R.drawable.icon_map_3, true);

        int w = bounds[0];
        int h = bounds[1];
        // 图片区域宽高
        setLayoutParams(w, h, mapView);
        // The address strip keeps the map's width and gets 38% of its height: for a map 200 px
        // tall, (int)(200 * 0.38) gives 76 px.
        setLayoutParams(w, (int) (h * 0.38), addressText);
        // 图片资源渲染
        mapView.loadAsResource(R.drawable.icon_map_3, R.drawable.shap_bg_collection);
    }

    /**
     * 位置消息默认边长
     */
    public static int getLocationDefEdge() {
        // For example, a 1080 px wide screen gives 540 px.
        return (int) (ScreenUtil.screenWidth * 0.5);
    }
}
