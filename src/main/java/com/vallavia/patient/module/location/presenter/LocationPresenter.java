/*
 * Turns the map's resting centre into a chosen address and offers nearby places and a keyword
 * search to refine it. initAdapter builds both lists and calls initMap, which registers the
 * device-location, camera-stop and geocoder listeners. Once a location fix arrives, the pin is
 * placed at the view centre and the camera listener is attached. From then on, each camera stop
 * reverse-geocodes the centre into markerAddress and calls getData, whose paged place searches
 * (continued by loadData) land in refreshData. Picking a row moves the camera with that listener
 * detached, and doSubmit returns markerAddress to the caller in a result Bundle.
 */
package com.vallavia.patient.module.location.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.DecelerateInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.base.BaseData;
import com.base.model.Address;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.ToastHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.location.adapter.LocationRecyclerAdapter;
import com.vallavia.patient.module.location.view.ILocationView;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationPresenter implements ILocationPresenter, BaseData {
    /**
     * View that this presenter reads input from and pushes every update to; fixed for the
     * presenter's lifetime.
     */
    private final ILocationView locationView;

    /**
     * Nearby-places list: addressList backs addressAdapter, which rvAdapter wraps, so wrapper
     * positions are mapped back to list indexes on click.
     */
    private LocationRecyclerAdapter addressAdapter;
    private LRecyclerViewAdapter rvAdapter;
    private List<Address> addressList;

    /**
     * Keyword-search results, filled only by doSearch and shown in their own unwrapped adapter.
     */
    private LocationRecyclerAdapter searchAdapter;
    private List<Address> searchList;

    /**
     * Empty-state image and texts, resolved once in the constructor.
     */
    private final int resNullData;
    private final String tipsNullData;
    private final String tipsNullDataSearch;

    /**
     * Created in initMap but attached to the map only after a location fix or after a programmatic
     * camera move ends.
     */
    private AMap.OnCameraChangeListener onCameraChangeListener;

    /**
     * Reverse geocoder; its answers arrive in the listener set in initMap.
     */
    private GeocodeSearch geocodeSearch;

    /**
     * Pin icon, kept so the icon can be set again when the bounce ends.
     */
    private BitmapDescriptor markerBitmapDescriptor;
    /**
     * Pin positioned by screen pixels at the view centre, so it stays centred while the map moves
     * under it; null until the first fix.
     */
    private Marker marker;
    /**
     * Bounce animation, built on the first camera stop and reused afterwards.
     */
    private ValueAnimator animMarker;
    /**
     * Last device fix, holding coordinates only; doLocation returns the camera to it.
     */
    private Address locationAddress;
    /**
     * Address under the pin: the centre of nearby searches, row 0 of the nearby list, and what
     * doSubmit returns.
     */
    private Address markerAddress;

    /**
     * Page of the latest nearby request; 1 means the list is rebuilt rather than appended to.
     */
    private int currentPage;
    /**
     * Bumped by each getData; responses carrying an older value are ignored.
     */
    private int searchSerial;
    /**
     * City code from the last reverse geocode, limiting keyword searches; null until the first
     * result arrives.
     */
    private String cityCode;

    /**
     * The view's activity must already be available here, because the empty-state strings are read
     * from it.
     */
    public LocationPresenter(ILocationView locationView) {
        this.locationView = locationView;

        BaseActivity activity = locationView.getBaseActivity();

        resNullData = R.drawable.icon_null_data;
        tipsNullData = activity.getString(R.string.null_data_content);
        tipsNullDataSearch = activity.getString(R.string.tips_null_data_search);
    }

    /**
     * Back first clears a non-empty search box, and the text watcher then hides the search list;
     * only an empty box closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (locationView.getSearchInputView().length() > 0) {
            doCancelSearch();
        } else {
            locationView.getBaseActivity().finish();
        }
    }

    @Override
    public TextWatcher getSearchTextWatcher() {
        // A new watcher is built per call: non-empty text searches at once without a progress
        // dialog, while empty text hides the search list; the cancel button is refreshed either
        // way.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    locationView.refreshSearchVisible(false);
                } else {
                    doSearch(false);
                }
                refreshCancelState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    /**
     * 更新状态
     */
    private void refreshCancelState() {
        // The cancel button is visible and enabled only while the box holds text; for example,
        // length 0 gives hidden and disabled.
        int length = locationView.getSearchInputView().length();
        boolean isEmptyData = length <= 0;
        locationView.refreshCancelSearchVisible(!isEmptyData);
        locationView.refreshCancelSearchEnable(isEmptyData ? false : true);
    }

    /**
     * Must run before any search or map callback, since those use both lists and adapters; it also
     * starts the map setup.
     */
    @Override
    public void initAdapter() {
        BaseActivity activity = locationView.getBaseActivity();

        addressList = new ArrayList<>();
        addressAdapter = new LocationRecyclerAdapter(activity, addressList);
        RecyclerViewHelper.getInstance().setItemClickListener(addressAdapter, holder -> {
            // Converts the wrapper's position, which counts any header rows, into an index into
            // addressList.
            int position = RefreshLoadMoreHelper.getInstance().getRealPosition(holder.getAdapterPosition(), rvAdapter);

            Address temp = addressAdapter.getItem(position);

            doSelectedAddress(temp, false);
        });

        rvAdapter = new LRecyclerViewAdapter(addressAdapter);

        // Gives the inner adapter a reference to the wrapper that contains it.
        addressAdapter.setRvAdapter(rvAdapter);

        searchList = new ArrayList<>();
        searchAdapter = new LocationRecyclerAdapter(activity, searchList);
        RecyclerViewHelper.getInstance().setItemClickListener(searchAdapter, holder -> {
            // No wrapper is passed, because the search adapter is used unwrapped.
            int position = RefreshLoadMoreHelper.getInstance().getRealPosition(holder.getAdapterPosition(), null);

            Address temp = searchAdapter.getItem(position);

            // A search pick reloads nearby places around it, then clears the box, which hides the
            // search list.
            doSelectedAddress(temp, true);

            doCancelSearch();
        });

        locationView.setAdapter(rvAdapter, searchAdapter);

        initMap();

        refreshCancelState();
    }

    /**
     * Marks only the rows that BaseUtils.equals matches to the pick, then makes the pick the
     * marker address and moves the camera there. A pick from the nearby list keeps the current
     * list (needSearch false), while a search pick reloads it.
     */
    private void doSelectedAddress(Address address, boolean needSearch) {
        for (Address temp : addressList) {
            temp.setSelected(BaseUtils.equals(temp, address, false));
        }
        addressAdapter.notifyDataSetChanged();

        markerAddress = address;

        moveToAddress(address);

        if (needSearch) {
            getData();
        }
    }

    private void moveToAddress(Address address) {
        Address.Location location = address.getLocation();

        MapView map_content = locationView.getMapView();
        AMap aMap = map_content.getMap();

        LatLng latLng = new LatLng(location.getLat(), location.getLng());

        // Detached so this programmatic move does not reverse-geocode the new centre, which would
        // replace the picked address and reload the list.
        aMap.setOnCameraChangeListener(null);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // Reattached 100 ms after the move finishes so the move's own final change event
                // is missed; a cancelled move reattaches at once.
                map_content.postDelayed(() -> aMap.setOnCameraChangeListener(onCameraChangeListener), 100);
            }

            @Override
            public void onCancel() {
                aMap.setOnCameraChangeListener(onCameraChangeListener);
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        BaseActivity activity = locationView.getBaseActivity();

        MapView map_content = locationView.getMapView();
        AMap aMap = map_content.getMap();
        UiSettings aMapUiSettings = aMap.getUiSettings();

        // Zoom 16 matches the zoom written into the thumbnail URL.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setMyLocationEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        aMapUiSettings.setMyLocationButtonEnabled(false);
        aMapUiSettings.setZoomControlsEnabled(false);
        aMapUiSettings.setRotateGesturesEnabled(false);
        aMapUiSettings.setTiltGesturesEnabled(false);
        aMapUiSettings.setGestureScaleByMapCenter(true);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        // Makes the accuracy circle's fill transparent.
        myLocationStyle.radiusFillColor(activity.getResColor(R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);

        // Runs on every fix: it records the fix, replaces the pin at the centre and attaches the
        // camera listener 100 ms later, so camera stops are ignored until a location is known; a
        // null fix shows an error toast.
        aMap.setOnMyLocationChangeListener((location) -> {
            if (location != null) {
                setLocationAddress(location);

                addLocatedMarker(new LatLng(location.getLatitude(), location.getLongitude()));

                map_content.postDelayed(() -> aMap.setOnCameraChangeListener(onCameraChangeListener), 100);
            } else {
                ToastHelper.getInstance().showShort(R.string.tips_location_error);
            }
        });

        // The location lambda reads this field when it runs rather than when it is registered, so
        // assigning it after that registration still works.
        onCameraChangeListener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition.target;

                LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);

                // Reverse-geocodes the camera target within a 50 metre radius; the answer arrives
                // in the geocoder listener below.
                RegeocodeQuery query = new RegeocodeQuery(point, 50, GeocodeSearch.AMAP);

                geocodeSearch.getFromLocationAsyn(query);

                // The pin bounces only once it exists, that is, after the first fix.
                if (marker != null) {
                    animMarker();
                }
            }
        };

        // Created after the camera listener that uses it, but that listener is attached only after
        // a fix, so this is set before its first use.
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult != null) {
                    // Sets markerAddress and cityCode, then rebuilds the nearby list from page 1
                    // around the new centre.
                    setMarkerAddress(regeocodeResult);

                    getData();
                } else {
                    ToastHelper.getInstance().showShort(R.string.tips_location_error);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Forward-geocode answers are only logged.
                LogUtil.i("onGeocodeSearched：" + geocodeResult);
            }
        });

        ToastHelper.getInstance().showShort(R.string.tips_location_loading);
    }

    /**
     * Only coordinates are kept; the other address fields stay unset.
     */
    private void setLocationAddress(Location location) {
        Address address = new Address();
        address.setLocation(new Address.Location(location.getLatitude(), location.getLongitude()));

        locationAddress = address;
    }

    /**
     * Replaces any earlier pin so that exactly one exists. The given LatLng is overridden by
     * centring in pixels, for example a 1080×1920 view puts the pin at (540, 960).
     */
    private void addLocatedMarker(LatLng latLng) {
        MapView map_content = locationView.getMapView();
        AMap aMap = map_content.getMap();

        markerBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_marker);

        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(markerBitmapDescriptor);

        if (marker != null) {
            marker.remove();
        }

        marker = aMap.addMarker(markerOptions);
        marker.setPositionByPixels(map_content.getWidth() / 2, map_content.getHeight() / 2);
    }

    /**
     * Moves the pin up 30 px over 150 ms and back over another 150 ms (repeat 1, reversed), for
     * example y 960 → 930 → 960. The heights are captured once, when the animator is first built.
     */
    private void animMarker() {
        if (animMarker != null) {
            animMarker.start();
        } else {
            MapView map_content = locationView.getMapView();

            animMarker = ValueAnimator.ofFloat(
                    map_content.getHeight() / 2,
                    map_content.getHeight() / 2 - 30);
            animMarker.setInterpolator(new DecelerateInterpolator());
            animMarker.setDuration(150);
            animMarker.setRepeatCount(1);
            animMarker.setRepeatMode(ValueAnimator.REVERSE);
            animMarker.addUpdateListener((animation) ->
                    marker.setPositionByPixels(
                            map_content.getWidth() / 2,
                            Math.round((Float) animation.getAnimatedValue())));
            animMarker.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    marker.setIcon(markerBitmapDescriptor);
                }
            });

            animMarker.start();
        }
    }

    /**
     * The name is the building when there is one; otherwise it is the formatted address with
     * province, city and district removed. The detail is the formatted address minus the name. For
     * example, "ProvCityDistStreet 9" gives the name "Street 9" and the detail "ProvCityDist". The
     * coordinates come from the queried point, not from the geocoder's answer.
     */
    private void setMarkerAddress(RegeocodeResult regeocodeResult) {
        Address address = new Address();

        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

        String formatAddress = regeocodeAddress.getFormatAddress();
        String province = regeocodeAddress.getProvince();
        String city = regeocodeAddress.getCity();
        String district = regeocodeAddress.getDistrict();
        String township = regeocodeAddress.getTownship();
        String neighborhood = regeocodeAddress.getNeighborhood();
        String building = regeocodeAddress.getBuilding();
        String streetNumber = regeocodeAddress.getStreetNumber();
        String cityCode = regeocodeAddress.getCityCode();
        String adCode = regeocodeAddress.getAdCode();
        String towncode = regeocodeAddress.getTowncode();

        LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();

        address.setProvince(province);
        address.setCity(city);
        address.setDistrict(district);
        String name = building;
        if (BaseUtils.isEmpty(name)) {
            name = formatAddress.replace(province, "").replace(city, "").replace(district, "");
        }
        address.setName(name);
        address.setDetail(formatAddress.replace(name, ""));
        address.setLocation(new Address.Location(point.getLatitude(), point.getLongitude()));

        markerAddress = address;

        // Stored so later keyword searches are limited to this city.
        this.cityCode = cityCode;
    }

    /**
     * Same as a pull-down refresh, but with a progress indicator shown first.
     */
    @Override
    public void autoRefreshData() {
        locationView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    /**
     * Requests the next page around the current marker address.
     */
    @Override
    public void loadMoreData() {
        loadData();
    }

    /**
     * 获取周围的地址
     */
    private void getData() {
        // Without a marker address or its location there is no centre to search around, so nothing
        // happens.
        if (markerAddress == null) {
            return;
        }

        Address.Location location = markerAddress.getLocation();

        if (location == null) {
            return;
        }

        BaseActivity activity = locationView.getBaseActivity();

        double longitude = location.getLng();
        double latitude = location.getLat();

        // A latitude or longitude of exactly 0 counts as no location here and shows an error toast
        // instead of searching.
        if (latitude == 0 || longitude == 0) {
            ToastHelper.getInstance().showShort(R.string.tips_location_error);
        } else {
            // Empty keyword with a fixed pipe-separated list of place types; loadData uses the
            // same list, 16 results per page, within 6000 metres of the marker.
            PoiSearch.Query query = new PoiSearch.Query("",
                    "\u6c7d\u8f66\u670d\u52a1|\u6c7d\u8f66\u9500\u552e|\u6c7d\u8f66\u7ef4\u4fee|\u6469\u6258\u8f66\u670d\u52a1|\u9910\u996e\u670d\u52a1|\u8d2d\u7269\u670d\u52a1|\u751f\u6d3b\u670d\u52a1|\u4f53\u80b2\u4f11\u95f2\u670d\u52a1|\u533b\u7597\u4fdd\u5065\u670d\u52a1|\u4f4f\u5bbf\u670d\u52a1|\u98ce\u666f\u540d\u80dc|\u5546\u52a1\u4f4f\u5b85|\u653f\u5e9c\u673a\u6784\u53ca\u793e\u4f1a\u56e2\u4f53|\u79d1\u6559\u6587\u5316\u670d\u52a1|\u4ea4\u901a\u8bbe\u65bd\u670d\u52a1|\u91d1\u878d\u4fdd\u9669\u670d\u52a1|\u516c\u53f8\u4f01\u4e1a|\u9053\u8def\u9644\u5c5e\u8bbe\u65bd|\u5730\u540d\u5730\u5740\u4fe1\u606f|\u516c\u5171\u8bbe\u65bd",
                    "");
            query.setPageSize(16);

            currentPage = 1;
            query.setPageNum(currentPage);
            // Each fresh round takes a new serial, so responses still pending from earlier rounds,
            // including their load-more pages, are dropped.
            final int serial = ++searchSerial;

            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(latitude, longitude), 6000));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    if (serial == searchSerial) {
                        refreshData(poiResult);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 加载周围的地址
     */
    private void loadData() {
        // Unlike getData, a zero coordinate here silently skips the request.
        if (markerAddress == null) {
            return;
        }

        Address.Location location = markerAddress.getLocation();

        if (location == null) {
            return;
        }

        BaseActivity activity = locationView.getBaseActivity();

        double longitude = location.getLng();
        double latitude = location.getLat();

        if (latitude != 0 && longitude != 0) {
            PoiSearch.Query query = new PoiSearch.Query("",
                    "\u6c7d\u8f66\u670d\u52a1|\u6c7d\u8f66\u9500\u552e|\u6c7d\u8f66\u7ef4\u4fee|\u6469\u6258\u8f66\u670d\u52a1|\u9910\u996e\u670d\u52a1|\u8d2d\u7269\u670d\u52a1|\u751f\u6d3b\u670d\u52a1|\u4f53\u80b2\u4f11\u95f2\u670d\u52a1|\u533b\u7597\u4fdd\u5065\u670d\u52a1|\u4f4f\u5bbf\u670d\u52a1|\u98ce\u666f\u540d\u80dc|\u5546\u52a1\u4f4f\u5b85|\u653f\u5e9c\u673a\u6784\u53ca\u793e\u4f1a\u56e2\u4f53|\u79d1\u6559\u6587\u5316\u670d\u52a1|\u4ea4\u901a\u8bbe\u65bd\u670d\u52a1|\u91d1\u878d\u4fdd\u9669\u670d\u52a1|\u516c\u53f8\u4f01\u4e1a|\u9053\u8def\u9644\u5c5e\u8bbe\u65bd|\u5730\u540d\u5730\u5740\u4fe1\u606f|\u516c\u5171\u8bbe\u65bd",
                    "");
            query.setPageSize(16);

            // Advanced before the request, so after page 1 the next call asks for page 2 and
            // refreshData then appends.
            currentPage++;
            query.setPageNum(currentPage);
            // Reuses the current serial: a later getData makes this page's response stale.
            final int serial = searchSerial;

            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(latitude, longitude), 6000));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    if (serial == searchSerial) {
                        refreshData(poiResult);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 更新地址数据
     */
    private void refreshData(PoiResult poiResult) {
        // On page 1 the list is rebuilt with markerAddress first, already selected, followed by
        // the places found; later pages only append. For example, page 1 with 16 hits gives 17
        // rows, and page 2 adds up to 16 more.
        if (currentPage <= 1) {
            locationView.scrollToTop();
            addressList.clear();
            markerAddress.setSelected(true);
            addressList.add(markerAddress);
        }

        // A null result still refreshes the list and ends the loading state, leaving only the
        // marker row on page 1.
        if (poiResult != null) {
            ArrayList<PoiItem> poiItemList = poiResult.getPois();
            for (PoiItem poiItem : poiItemList) {
                addressList.add(getAddress(poiItem));
            }
        }

        addressAdapter.notifyDataSetChanged();

        refreshCancelState();

        // Ends the pull-down or load-more state in the view.
        locationView.loadSuccess();
    }

    /**
     * 根据PoiItem获取Address
     */
    private Address getAddress(PoiItem poiItem) {
        Address address = new Address();

        LatLonPoint point = poiItem.getLatLonPoint();

        address.setProvince(poiItem.getProvinceName());
        address.setCity(poiItem.getCityName());
        address.setDistrict(poiItem.getAdName());
        address.setName(poiItem.getTitle());
        address.setDetail(poiItem.getSnippet());
        address.setLocation(new Address.Location(point.getLatitude(), point.getLongitude()));

        return address;
    }

    @Override
    public void doSearch(boolean isNeedShowProgress) {
        BaseActivity activity = locationView.getBaseActivity();

        if (isNeedShowProgress) {
            locationView.showProgress();
        }

        String keyword = locationView.getSearchInputView().getText().toString();

        searchAdapter.setKeyword(keyword);

        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);
        query.setPageSize(16);
        query.setPageNum(1);

        PoiSearch poiSearch = new PoiSearch(activity, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Progress is dismissed even when the answer is then dropped as stale.
                locationView.dismissProgress();
                // A result for an outdated keyword is dropped.
                if (!keyword.equals(locationView.getSearchInputView().getText().toString())) return;

                // Each fresh answer replaces the whole search list rather than appending.
                searchList.clear();

                if (poiResult != null) {
                    ArrayList<PoiItem> poiItemList = poiResult.getPois();
                    for (PoiItem poiItem : poiItemList) {
                        searchList.add(getAddress(poiItem));
                    }
                }

                searchAdapter.notifyDataSetChanged();

                // The list stays hidden if the box was emptied while the search ran.
                locationView.refreshSearchVisible(locationView.getSearchInputView().length() > 0);

                refreshNullDataSearch();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * 更新空数据页面
     */
    private void refreshNullDataSearch() {
        // Empty results show the empty-state image with the search tip; any results hide it.
        if (BaseUtils.isEmpty(searchList)) {
            locationView.showError(resNullData, tipsNullDataSearch);
        } else {
            locationView.dismissError();
        }
    }

    @Override
    public void doCancelSearch() {
        // Clearing the text fires the text watcher, which hides the search list and the cancel
        // button.
        locationView.getSearchInputView().setText(null);
    }

    @Override
    public void doLocation() {
        if (locationAddress == null) {
            ToastHelper.getInstance().showShort(R.string.tips_location_error);
            return;
        }

        Address.Location location = locationAddress.getLocation();

        if (location == null) {
            ToastHelper.getInstance().showShort(R.string.tips_location_error);
            return;
        }

        double lat = location.getLat();
        double lng = location.getLng();

        // Unlike getData, this rejects a fix only when both coordinates are 0.
        if (lat == 0 && lng == 0) {
            ToastHelper.getInstance().showShort(R.string.tips_location_error);
            return;
        }

        MapView map_content = locationView.getMapView();
        AMap aMap = map_content.getMap();

        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
    }

    @Override
    public void doSubmit() {
        // Without a marker address or its location, submit does nothing and the screen stays open.
        if (markerAddress == null) {
            return;
        }

        Address.Location location = markerAddress.getLocation();

        if (location == null) {
            return;
        }

        BaseActivity activity = locationView.getBaseActivity();

        MapView map_content = locationView.getMapView();
        AMap aMap = map_content.getMap();

        double locationLat = location.getLat();
        double locationLng = location.getLng();
        String addressName = markerAddress.getName();
        String addressDetail = markerAddress.getDetail();
        // Appends the name unless the detail already ends with it; for example, "ProvCityDist"
        // plus "Street 9" gives "ProvCityDistStreet 9".
        String addressFull = addressDetail.endsWith(addressName) ? addressDetail : addressDetail + addressName;

        // The caller receives every field inside one Bundle stored under the extra key "Bundle".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("LocationLat", locationLat);
        bundle.putDouble("LocationLng", locationLng);
        // Stores the camera zoom at submit time; the thumbnail always uses zoom 16.
        bundle.putFloat("LocationZoom", aMap.getCameraPosition().zoom);
        bundle.putString("LocationProvince", markerAddress.getProvince());
        bundle.putString("LocationCity", markerAddress.getCity());
        bundle.putString("LocationDistrict", markerAddress.getDistrict());
        bundle.putString("LocationAddressName", addressName);
        bundle.putString("LocationAddressDetail", addressDetail);
        bundle.putString("LocationAddressFull", addressFull);
        bundle.putString("LocationThumbnail", getMapUrl(locationLat, locationLng));
        intent.putExtra("Bundle", bundle);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Builds a 408×240 static map image URL at scale 2 and zoom 16, with one marker on the point;
     * longitude comes before latitude in both the centre and the marker parameters.
     */
    private String getMapUrl(double latitude, double longitude) {
        return new StringBuilder()
                .append("http://restapi.amap.com/v3/staticmap?location=")
                .append(longitude).append(",").append(latitude)
                .append("&zoom=16&scale=2&size=408*240&markers=mid,,A:")
                .append(longitude).append(",").append(latitude)
                .append("&key=YOUR_AMAP_KEY")
                .toString();
    }

}
