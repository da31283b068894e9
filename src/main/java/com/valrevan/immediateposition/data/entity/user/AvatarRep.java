/*
 * Wraps an avatar response whose nested Data carries the image id; getData returns null if no Data
 * was set.
 */
package com.valrevan.immediateposition.data.entity.user;

public class AvatarRep {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String imageId;

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }
    }
}
