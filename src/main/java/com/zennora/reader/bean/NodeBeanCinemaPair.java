/*
 * Holds nine values of type NodeBeanCinemaActor, a smaller set than InfoBeanCinemaPair: it has
 * info_count and lacks area, class, diversity, sort, subtitle, title, type and video. Gson fills
 * the fields by reflection from keys spelled exactly like them, underscores included, and callers
 * read or replace each field through the getter and setter with the same spelling. Any key absent
 * from the JSON leaves its field null.
 */
package com.zennora.reader.bean;

    public class NodeBeanCinemaPair {
        private NodeBeanCinemaActor actor;
        private NodeBeanCinemaActor director;
        private NodeBeanCinemaActor img_l;
        private NodeBeanCinemaActor img_m;
        private NodeBeanCinemaActor img_s;
        /**
         * The only field that InfoBeanCinemaPair lacks; its JSON key is info_count, underscore
         * included.
         */
        private NodeBeanCinemaActor info_count;
        private NodeBeanCinemaActor intro;
        private NodeBeanCinemaActor score;

        private NodeBeanCinemaActor years;

        public NodeBeanCinemaActor getActor() {
            return this.actor;
        }

        public void setActor(NodeBeanCinemaActor actor) {
            this.actor = actor;
        }

        public NodeBeanCinemaActor getScore() {
            return this.score;
        }

        public void setScore(NodeBeanCinemaActor score) {
            this.score = score;
        }

        public NodeBeanCinemaActor getDirector() {
            return this.director;
        }

        public void setDirector(NodeBeanCinemaActor director) {
            this.director = director;
        }

        public NodeBeanCinemaActor getIntro() {
            return this.intro;
        }

        public void setIntro(NodeBeanCinemaActor intro) {
            this.intro = intro;
        }

        /**
         * Returns null when the JSON held no info_count key.
         */
        public NodeBeanCinemaActor getInfo_count() {
            return this.info_count;
        }

        public void setInfo_count(NodeBeanCinemaActor info_count) {
            this.info_count = info_count;
        }

        public NodeBeanCinemaActor getImg_l() {
            return this.img_l;
        }

        public void setImg_l(NodeBeanCinemaActor img_l) {
            this.img_l = img_l;
        }

        public NodeBeanCinemaActor getImg_m() {
            return this.img_m;
        }

        public void setImg_m(NodeBeanCinemaActor img_m) {
            this.img_m = img_m;
        }

        public NodeBeanCinemaActor getImg_s() {
            return this.img_s;
        }

        public void setImg_s(NodeBeanCinemaActor img_s) {
            this.img_s = img_s;
        }

        public NodeBeanCinemaActor getYears() {
            return this.years;
        }

        public void setYears(NodeBeanCinemaActor years) {
            this.years = years;
        }
    }
