// Stand-in for the Android-PickerView demo's province bean (com.bigkoo.pickerview.bean.JsonBean),
// which the app imports from the library package: one province of assets/province.json,
// [{"name": ..., "city": [{"name": ..., "area": [...]}]}], read with Gson.
package com.bigkoo.pickerview.bean;

import java.util.List;

public class JsonBean {

    private String name;
    private List<CityBean> city;

    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
