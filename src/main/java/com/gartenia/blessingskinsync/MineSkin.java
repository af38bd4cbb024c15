/*
 * Mirrors the signing service's JSON reply, data.texture.value and signature, which Gson fills by
 * field name; any part absent from the reply stays null. The Texture setters let code build a
 * texture directly, as StartTest does.
 */
package com.gartenia.blessingskinsync;

public class MineSkin {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Texture texture;

        public Texture getTexture() {
            return texture;
        }

        public static class Texture {
            private String value;
            private String signature;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }
        }
    }
}
