/*
 * Models the weather city list answer: a status code plus a DataBean in which each pinyin initial
 * has its own list field. A caller walks the letters one getter at a time rather than through a
 * map. Every list element is a City carrying a Chinese name and a pinyin name; the per-letter
 * subclasses add nothing and only give each field its own element type. Nothing here gives a list
 * a default, so a letter the answer leaves out stays null, not empty.
 */
package com.melrinia.bean.cache;

import java.util.List;

/**
 * Answer of the weather city list query: the cities grouped under their pinyin initial (the
 * server's keys "A" to "Z"; there are no I, O, U and V groups).
 */
public class TimeQiCityBean {
    /**
     * The status is sent beside data. This class gives no value of it a meaning, so the caller
     * decides which codes count as success.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * There is one field per key letter, each named exactly as its key. Nothing here replaces
         * a missing group with an empty list, so a caller should null-check each getter's result
         * before iterating.
         */
        private List<ABean> A;
        private List<BBean> B;
        private List<CBean> C;
        private List<DBean> D;
        private List<EBean> E;
        private List<FBean> F;
        private List<GBean> G;
        private List<HBean> H;
        private List<JBean> J;
        private List<KBean> K;
        private List<LBean> L;
        private List<MBean> M;
        private List<NBean> N;
        private List<PBean> P;
        private List<QBean> Q;
        private List<RBean> R;
        private List<SBean> S;
        private List<TBean> T;
        private List<WBean> W;
        private List<XBean> X;
        private List<YBean> Y;
        private List<ZBean> Z;

        public List<ABean> getA() {
            return A;
        }

        public List<BBean> getB() {
            return B;
        }

        public List<CBean> getC() {
            return C;
        }

        public List<DBean> getD() {
            return D;
        }

        public List<EBean> getE() {
            return E;
        }

        public List<FBean> getF() {
            return F;
        }

        public List<GBean> getG() {
            return G;
        }

        public List<HBean> getH() {
            return H;
        }

        public List<JBean> getJ() {
            return J;
        }

        public List<KBean> getK() {
            return K;
        }

        public List<LBean> getL() {
            return L;
        }

        public List<MBean> getM() {
            return M;
        }

        public List<NBean> getN() {
            return N;
        }

        public List<PBean> getP() {
            return P;
        }

        public List<QBean> getQ() {
            return Q;
        }

        public List<RBean> getR() {
            return R;
        }

        public List<SBean> getS() {
            return S;
        }

        public List<TBean> getT() {
            return T;
        }

        public List<WBean> getW() {
            return W;
        }

        public List<XBean> getX() {
            return X;
        }

        public List<YBean> getY() {
            return Y;
        }

        public List<ZBean> getZ() {
            return Z;
        }

        /**
         * City is the shared shape of every element: the Chinese name and its pinyin spelling. A
         * List<ABean> is not a List<City>, so code that merges several letters must copy the
         * elements out or use List<? extends City>.
         */
        public static class City {
            private String cityHanyuName;
            private String cityPinyinName;

            public String getCityHanyuName() {
                return cityHanyuName;
            }

            public String getCityPinyinName() {
                return cityPinyinName;
            }
        }

        /**
         * This is an empty subclass that only gives field A its own element type. All of its data
         * sits in City.
         */
        public static class ABean extends City {
        }

        public static class BBean extends City {
        }

        public static class CBean extends City {
        }

        public static class DBean extends City {
        }

        public static class EBean extends City {
        }

        public static class FBean extends City {
        }

        public static class GBean extends City {
        }

        public static class HBean extends City {
        }

        public static class JBean extends City {
        }

        public static class KBean extends City {
        }

        public static class LBean extends City {
        }

        public static class MBean extends City {
        }

        public static class NBean extends City {
        }

        public static class PBean extends City {
        }

        public static class QBean extends City {
        }

        public static class RBean extends City {
        }

        public static class SBean extends City {
        }

        public static class TBean extends City {
        }

        /**
         * W follows T because there are no U or V groups, and the list ends at Z.
         */
        public static class WBean extends City {
        }

        public static class XBean extends City {
        }

        public static class YBean extends City {
        }

        public static class ZBean extends City {
        }
    }
}
