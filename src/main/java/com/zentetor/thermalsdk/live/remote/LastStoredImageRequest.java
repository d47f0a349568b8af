package com.zentetor.thermalsdk.live.remote;

/**
 * Holds the URLs to the camera's last stored thermal and visual images.
 */
public class LastStoredImageRequest {

    /**
     * HTTP API thermal image URL
     */
    public final String thermalImageUrl;

    /**
     * HTTP API visual image URL
     */
    public final String visualImageUrl;

    /**
     * The constructor is private, so no Java code outside this class can create an instance; both
     * URLs are stored as given, without null checks.
     */
    private LastStoredImageRequest(final String thermalImageUrl, final String visualImageUrl) {
        this.thermalImageUrl = thermalImageUrl;
        this.visualImageUrl = visualImageUrl;
    }

    @Override
    public String toString() {
        return "LastStoredImageRequest{" +
                "thermalImageUrl='" + thermalImageUrl + '\'' +
                ", visualImageUrl='" + visualImageUrl + '\'' +
                '}';
    }
}
