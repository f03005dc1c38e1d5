/*
 * Part of the AMap stand-in (no counterpart in the AMap SDK, whose data lives on AMap's servers).
 * Why: there is no AMap server here, so reverse geocoding, POI search and the location client's
 * address fields are computed over this small table of areas (districts) and places. The rows
 * below are plain data: Beijing districts (the app accepts only Beijing addresses and hospitals),
 * Beijing hospitals and other places, and one district and place outside Beijing (Shanghai).
 * Coordinates are approximate and taken as they come (no WGS-84 / GCJ-02 shift).
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

    /**
     * province,city,cityCode,district,adCode,township,latitude,longitude,radius(m)
     * A point belongs to the area whose centre is nearest relative to its radius, among the
     * areas whose circle holds it.
     */
    private static final String[] AREA_ROWS = {
            "北京市,北京市,010,东城区,110101,东华门街道,39.9175,116.4160,4500",
            "北京市,北京市,010,西城区,110102,西长安街街道,39.9120,116.3660,4500",
            "北京市,北京市,010,朝阳区,110105,建外街道,39.9480,116.4860,12000",
            "北京市,北京市,010,丰台区,110106,丰台街道,39.8580,116.2860,10000",
            "北京市,北京市,010,石景山区,110107,八宝山街道,39.9060,116.2230,6000",
            "北京市,北京市,010,海淀区,110108,中关村街道,39.9900,116.2700,13000",
            "上海市,上海市,021,虹口区,310109,四川北路街道,31.2650,121.5050,5000",
    };

    /**
     * name,types (";" between levels),address,adCode,latitude,longitude
     */
    private static final String[] PLACE_ROWS = {
            "北京协和医院,医疗保健服务;综合医院;三级甲等医院,帅府园1号,110101,39.9125,116.4170",
            "北京大学第一医院,医疗保健服务;综合医院;三级甲等医院,西什库大街8号,110102,39.9330,116.3780",
            "北京大学人民医院,医疗保健服务;综合医院;三级甲等医院,西直门南大街11号,110102,39.9380,116.3550",
            "中日友好医院,医疗保健服务;综合医院;三级甲等医院,樱花园东街2号,110105,39.9730,116.4240",
            "首都医科大学附属北京朝阳医院,医疗保健服务;综合医院;三级甲等医院,工人体育场南路8号,110105,39.9240,116.4530",
            "北京大学第三医院,医疗保健服务;综合医院;三级甲等医院,花园北路49号,110108,39.9820,116.3570",
            "首都医科大学附属北京天坛医院,医疗保健服务;综合医院;三级甲等医院,南四环西路119号,110106,39.8390,116.2940",
            "天安门,风景名胜;风景名胜;国家级景点,东长安街,110101,39.9088,116.3975",
            "王府井百货大楼,购物服务;商场;购物中心,王府井大街255号,110101,39.9140,116.4110",
            "全聚德(前门店),餐饮服务;中餐厅;特色/地方风味餐厅,前门大街30号,110101,39.8980,116.3975",
            "北京站,交通设施服务;火车站;火车站,毛家湾胡同甲13号,110101,39.9030,116.4270",
            "金融街购物中心,购物服务;商场;购物中心,金城坊街2号,110102,39.9160,116.3580",
            "中国国际贸易中心,商务住宅;楼宇;商务写字楼,建国门外大街1号,110105,39.9090,116.4590",
            "三里屯太古里,购物服务;商场;购物中心,三里屯路19号,110105,39.9340,116.4540",
            "北京西站,交通设施服务;火车站;火车站,莲花池东路118号,110106,39.8940,116.3210",
            "丰台科技园,公司企业;园区;产业园区,汉威国际广场,110106,39.8290,116.2870",
            "石景山游乐园,体育休闲服务;休闲场所;游乐场,石景山路25号,110107,39.9100,116.2050",
            "首钢园,风景名胜;公园广场;城市广场,石景山路68号,110107,39.9200,116.1760",
            "中关村大厦,商务住宅;楼宇;商务写字楼,中关村大街27号,110108,39.9840,116.3150",
            "北京大学,科教文化服务;学校;高等院校,颐和园路5号,110108,39.9920,116.3060",
            "颐和园,风景名胜;公园广场;公园,新建宫门路19号,110108,39.9990,116.2750",
            "上海市第一人民医院,医疗保健服务;综合医院;三级甲等医院,海宁路100号,310109,31.2470,121.4870",
    };

    public static final class Area {
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final String township;
        public final double latitude;
        public final double longitude;
        public final double radius;

        Area(String[] c) {
            province = c[0];
            city = c[1];
            cityCode = c[2];
            district = c[3];
            adCode = c[4];
            township = c[5];
            latitude = Double.parseDouble(c[6]);
            longitude = Double.parseDouble(c[7]);
            radius = Double.parseDouble(c[8]);
        }

        /**
         * 乡镇街道编码：区县编码 + 3 位街道序号 + 000
         */
        public String townCode() {
            return adCode + "001000";
        }
    }

    public static final class Place {
        public final String name;
        public final String[] types;
        public final String address;
        public final Area area;
        public final double latitude;
        public final double longitude;

        Place(String[] c, Area area) {
            name = c[0];
            types = c[1].split(";");
            address = c[2];
            this.area = area;
            latitude = Double.parseDouble(c[4]);
            longitude = Double.parseDouble(c[5]);
        }

        public PoiItem toPoiItem() {
            return new PoiItem(new LatLonPoint(latitude, longitude), name, address,
                    area.province, area.city, area.district);
        }
    }

    private static final List<Area> AREAS = new ArrayList<>();
    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String row : AREA_ROWS) {
            AREAS.add(new Area(row.split(",")));
        }
        for (String row : PLACE_ROWS) {
            String[] c = row.split(",");
            Area area = null;
            for (Area a : AREAS) {
                if (a.adCode.equals(c[3])) area = a;
            }
            if (area == null) throw new IllegalStateException("place " + c[0] + " names unknown area " + c[3]);
            PLACES.add(new Place(c, area));
        }
    }

    private PlaceTable() {
    }

    public static List<Area> areas() {
        return Collections.unmodifiableList(AREAS);
    }

    public static List<Place> places() {
        return Collections.unmodifiableList(PLACES);
    }

    /**
     * The area holding the point, or null when it lies outside every area.
     */
    public static Area areaAt(double latitude, double longitude) {
        Area best = null;
        double bestRatio = Double.MAX_VALUE;
        for (Area area : AREAS) {
            double ratio = distance(latitude, longitude, area.latitude, area.longitude) / area.radius;
            if (ratio <= 1 && ratio < bestRatio) {
                best = area;
                bestRatio = ratio;
            }
        }
        return best;
    }

    /**
     * The place nearest to the point within maxDistance metres, or null.
     */
    public static Place nearestPlace(double latitude, double longitude, double maxDistance) {
        Place best = null;
        double bestDistance = maxDistance;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
