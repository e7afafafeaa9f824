/*
 * Holds a result flag, a message, a first-entry flag and a track record with dates, coordinates, a
 * remaining count and an int type. VoUserTrackBean is a non-static inner class, so each track
 * record needs an enclosing RedPacketFirstBean to be created.
 */
package cn.com.sysato.app.main.bean;

public class RedPacketFirstBean {

    private boolean result;
    private String message;
    /**
     * The accessor pair isFristEntry and setFristEntry describes a bean property named fristEntry,
     * so that spelling is what name-based tools see.
     */
    private boolean isFristEntry;
    private VoUserTrackBean voUserTrack;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setVoUserTrack(VoUserTrackBean voUserTrack) {
        this.voUserTrack = voUserTrack;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFristEntry(boolean fristEntry) {
        isFristEntry = fristEntry;
    }

    public boolean isResult() {
        return result;
    }

    public VoUserTrackBean getVoUserTrack() {
        return voUserTrack;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFristEntry() {
        return isFristEntry;
    }

    public class VoUserTrackBean {

        private String createDate;
        private String firstEntryDate;
        /**
         * Longitude and latitude are plain doubles with no range check, and both read 0.0 when
         * never set.
         */
        private double longitude;
        private double latitude;
        /**
         * An int count that reads 0 both when unset and when set to zero.
         */
        private int redRestNum;
        private int type;

        public void setFirstEntryDate(String firstEntryDate) {
            this.firstEntryDate = firstEntryDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setRedRestNum(int redRestNum) {
            this.redRestNum = redRestNum;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFirstEntryDate() {
            return firstEntryDate;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getRedRestNum() {
            return redRestNum;
        }

        public int getType() {
            return type;
        }
    }
}
