/*
 * Lists the failure causes of a Fetch call or download.
 */
package unnamed;

/**
 * Why a Fetch call or download failed.
 */
public enum FetchRequest {
    NONE,
    REQUEST_ALREADY_EXIST,
    HTTP_ERROR,
    CONNECTION_ERROR,
    FILE_ERROR
}
