/*
 * Models a three-level region tree. A province holds CityBean children, each city holds AreaBean
 * children, and areas are the leaves with only a value and text. Each level overrides toString to
 * print its own fields. The province and city versions also print their children list, so one call
 * on a province prints the whole tree beneath it.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class ProvinceBean {
    /**
     * Concatenating children calls the list's toString, which calls CityBean.toString on each
     * element. A null list prints as the text null.
     */
    @Override
    public String toString() {
        return "ProvinceBean{" +
                "value='" + value + '\'' +
                ", text='" + text + '\'' +
                ", children=" + children +
                '}';
    }

    private String value;
    private String text;
    /**
     * Null until set. The tree has no links back up, so a CityBean cannot reach its province.
     */
    private List<CityBean> children;

    public void setValue(String value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    /**
     * Static nested class, so a CityBean can be built without a ProvinceBean instance.
     */
    public static class CityBean {
        @Override
        public String toString() {
            return "CityBean{" +
                    "value='" + value + '\'' +
                    ", text='" + text + '\'' +
                    ", children=" + children +
                    '}';
        }

        private String value;
        private String text;
        private List<AreaBean> children;

        public void setValue(String value) {
            this.value = value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setChildren(List<AreaBean> children) {
            this.children = children;
        }

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        /**
         * The leaf level has no children field, so its toString ends the recursion. An area with
         * value 1 and text A prints as AreaBean{value='1', text='A'}.
         */
        public static class AreaBean {
            @Override
            public String toString() {
                return "AreaBean{" +
                        "value='" + value + '\'' +
                        ", text='" + text + '\'' +
                        '}';
            }

            private String value;
            private String text;

            public void setValue(String value) {
                this.value = value;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getValue() {
                return value;
            }

            public String getText() {
                return text;
            }
        }
    }
}
