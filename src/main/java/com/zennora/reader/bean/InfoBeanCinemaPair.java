/*
 * Holds sixteen values of type InfoBeanCinemaActor, one per JSON key, for Gson to fill by
 * reflection and for callers to read or replace through matching getters and setters. Gson maps
 * each field to the key spelled like the field, so img_l, img_m and img_s match keys written with
 * underscores, and classx is the one field renamed by annotation. A key missing from the JSON
 * leaves its field null, so any getter can return null. Renaming a field changes which key it
 * reads unless a SerializedName is added.
 */
package com.zennora.reader.bean;

import com.google.gson.annotations.SerializedName;

    /**
     * Has no defaults and no validation, so a fresh instance has all sixteen fields null until
     * they are set or deserialized.
     */
    public class InfoBeanCinemaPair {

        private InfoBeanCinemaActor actor;

        private InfoBeanCinemaActor area;

        /**
         * Binds the JSON key "class", which is a Java keyword and so cannot be a field name, to
         * classx; without the annotation Gson would look for a key named classx and leave this
         * field null.
         */
        @SerializedName("class")
        private InfoBeanCinemaActor classx;

        private InfoBeanCinemaActor director;

        private InfoBeanCinemaActor diversity;
        /**
         * These three field names are the JSON keys themselves, underscores included, and their
         * getters and setters keep the same spelling.
         */
        private InfoBeanCinemaActor img_l;
        private InfoBeanCinemaActor img_m;
        private InfoBeanCinemaActor img_s;
        private InfoBeanCinemaActor intro;
        private InfoBeanCinemaActor score;
        private InfoBeanCinemaActor sort;
        private InfoBeanCinemaActor subtitle;
        private InfoBeanCinemaActor title;

        private InfoBeanCinemaActor type;
        private InfoBeanCinemaActor video;
        private InfoBeanCinemaActor years;

        public InfoBeanCinemaActor getDiversity() {
            return this.diversity;
        }

        public void setDiversity(InfoBeanCinemaActor diversity) {
            this.diversity = diversity;
        }

        public InfoBeanCinemaActor getSort() {
            return this.sort;
        }

        public void setSort(InfoBeanCinemaActor sort) {
            this.sort = sort;
        }

        public InfoBeanCinemaActor getScore() {
            return this.score;
        }

        public void setScore(InfoBeanCinemaActor score) {
            this.score = score;
        }

        /**
         * Returns the value Gson read from the key "class".
         */
        public InfoBeanCinemaActor getClassx() {
            return this.classx;
        }

        public void setClassx(InfoBeanCinemaActor classx) {
            this.classx = classx;
        }

        public InfoBeanCinemaActor getActor() {
            return this.actor;
        }

        public void setActor(InfoBeanCinemaActor actor) {
            this.actor = actor;
        }

        public InfoBeanCinemaActor getDirector() {
            return this.director;
        }

        public void setDirector(InfoBeanCinemaActor director) {
            this.director = director;
        }

        public InfoBeanCinemaActor getType() {
            return this.type;
        }

        public void setType(InfoBeanCinemaActor type) {
            this.type = type;
        }

        public InfoBeanCinemaActor getIntro() {
            return this.intro;
        }

        public void setIntro(InfoBeanCinemaActor intro) {
            this.intro = intro;
        }

        public InfoBeanCinemaActor getImg_s() {
            return this.img_s;
        }

        public void setImg_s(InfoBeanCinemaActor img_s) {
            this.img_s = img_s;
        }

        public InfoBeanCinemaActor getTitle() {
            return this.title;
        }

        public void setTitle(InfoBeanCinemaActor title) {
            this.title = title;
        }

        public InfoBeanCinemaActor getArea() {
            return this.area;
        }

        public void setArea(InfoBeanCinemaActor area) {
            this.area = area;
        }

        public InfoBeanCinemaActor getImg_l() {
            return this.img_l;
        }

        public void setImg_l(InfoBeanCinemaActor img_l) {
            this.img_l = img_l;
        }

        public InfoBeanCinemaActor getImg_m() {
            return this.img_m;
        }

        public void setImg_m(InfoBeanCinemaActor img_m) {
            this.img_m = img_m;
        }

        public InfoBeanCinemaActor getSubtitle() {
            return this.subtitle;
        }

        public void setSubtitle(InfoBeanCinemaActor subtitle) {
            this.subtitle = subtitle;
        }

        public InfoBeanCinemaActor getYears() {
            return this.years;
        }

        public void setYears(InfoBeanCinemaActor years) {
            this.years = years;
        }

        public InfoBeanCinemaActor getVideo() {
            return this.video;
        }

        public void setVideo(InfoBeanCinemaActor video) {
            this.video = video;
        }
    }
