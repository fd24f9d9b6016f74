/*
 * Holds the request and response for loading one public page. The request sends a token, public id
 * and timeline under the fixed key getPublic. The response carries new and old post arrays with
 * their timeline strings, plus title, description, avatar, gallery and the viewer's role. It also
 * reports the public's type, counts of its content and an access level for each section. The
 * nested Permissions and Counters types group those last two.
 */
package ua.com.weltalia.hi.network.json_protocol.publics;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;
import ua.com.weltalia.hi.network.json_protocol.profile.Role;

public class GetPublicProtocol {

    public static final String PUBLIC_ID = "public_id";
    public static final String TIMELINE = "timeline";

    /**
     * Uses the same paired timeline and post array layout as GetProfileResponse. It adds
     * public_type, counters and a permission for each section.
     */
    public static class GetPublicResponse extends AbstractResponse<GetPublicResponse> {
        public String timeline_for_new_posts;
        public String timeline_for_old_posts;
        public Post[] new_posts;
        public Post[] old_posts;
        public String avatar;
        public String title;
        public String description;
        public Role role;
        public ImageObject[] gallery;
        public PublicType public_type;
        public Counters counters;
        public Permissions permissions;

        /**
         * Non-static inner class. Each section's permission is decoded from the strings listed in
         * PublicPermissions.
         */
        public class Permissions {
            public PublicPermissions wall_permission;
            public PublicPermissions album_permission;
            public PublicPermissions video_permission;
            public PublicPermissions audio_permission;
        }

        /**
         * The counts arrive as Strings, so a caller must parse them before doing arithmetic.
         */
        public class Counters {
            public String audios;
            public String videos;
            public String subscribers;
            public String photos;
        }
    }

    public static class GetPublicRequest implements AbstractRequest<GetPublicRequest> {

        private String key = "getPublic";
        private String token;
        private long public_id;
        private String timeline;

        public GetPublicRequest(String token, long public_id, String timeline) {
            this.token = token;
            this.public_id = public_id;
            this.timeline = timeline;
        }
    }
}
