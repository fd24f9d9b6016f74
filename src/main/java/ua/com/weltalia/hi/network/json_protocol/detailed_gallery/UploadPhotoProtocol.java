/*
 * Declares an empty class with no fields, methods or nested types.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

public class UploadPhotoProtocol {

}
