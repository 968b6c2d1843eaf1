/*
 * Holds the interactive videos for one role-challenge film: an errorState code and
 * ResultDetailEntity rows. Each row carries a name, an image, several video and audio URL strings,
 * a subtitle string and a list of RoleEntity entries that name roles with remarks. The whole
 * structure is read only through getters.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 角色挑战影片的互动视频 (imitate/vedioRole)
 */
public class RoleChallengeDetailInfo {

    private int errorState;
    private List<ResultDetailEntity> result;

    public int getErrorState() {
        return errorState;
    }

    public List<ResultDetailEntity> getResult() {
        return result;
    }

    public static class ResultDetailEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * id is a String here, while RoleChallengeInfo rows use an int id, so matching the two
         * needs a conversion.
         */
        private String id;
        private String vedioName;
        private String vedioImg;
        private String vedioUrl;
        private String vedioAudio;
        private String vedioSilent;
        private String subtitle;
        /**
         * Defaults to null, so check it before indexing.
         */
        private List<RoleEntity> role;

        public String getId() {
            return id;
        }

        public String getVedioName() {
            return vedioName;
        }

        public String getVedioImg() {
            return vedioImg;
        }

        public String getVedioUrl() {
            return vedioUrl;
        }

        public String getVedioAudio() {
            return vedioAudio;
        }

        public String getVedioSilent() {
            return vedioSilent;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public List<RoleEntity> getRole() {
            return role;
        }

        /**
         * RoleEntity is Serializable too, which Java serialization of a ResultDetailEntity needs
         * because each row holds a list of them.
         */
        public static class RoleEntity implements Serializable {
            private static final long serialVersionUID = 1L;
            private String roleName;
            private String remark;

            public String getRoleName() {
                return roleName;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
