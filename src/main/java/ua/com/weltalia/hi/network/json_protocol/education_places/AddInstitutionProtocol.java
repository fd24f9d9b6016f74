/*
 * Builds the requests for adding schools or universities and declares the empty response type that
 * goes with them. Each static factory fixes the operation key, "addSchool" or "addUniversity", and
 * passes the token, places and language to the matching request class. The two request classes
 * hold the same values in public fields and differ only in the name of the array field, schools or
 * universities. Each request constructor sets every field first and then rejects a null token.
 */
package ua.com.weltalia.hi.network.json_protocol.education_places;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class AddInstitutionProtocol {

	/**
	 * The constructor is private, so this holder is never instantiated and only its static members
	 * are used.
	 */
	private AddInstitutionProtocol() {
	}


	public static AddInstitutionRequestSchool addSchoolRequest(String token, EducationPlace[] institution, String lang) {
		return new AddInstitutionRequestSchool("addSchool", institution, token, lang);
	}

	public static AddInstitutionRequestUniversity addUniversityRequest(String token, EducationPlace[] institution, String lang) {
		return new AddInstitutionRequestUniversity("addUniversity", institution, token, lang);
	}

	public static class AddInstitutionResponse extends AbstractResponse<AddInstitutionResponse> {
	}

	public static class AddInstitutionRequestUniversity implements AbstractRequest<AddInstitutionRequestUniversity> {

		public String key;

		/**
		 * The places array is stored as the same reference the caller passed, not a copy.
		 */
		public EducationPlace[] universities;

		public String token;

		public String lang;

		public AddInstitutionRequestUniversity(String key, EducationPlace[] institutions, String token, String lang) {
			this.key = key;
			this.universities = institutions;
			this.token = token;
			this.lang = lang;
			// This check runs after the fields are assigned, so a null token still throws
			// IllegalArgumentException and the half-built request is discarded.
			if (token == null) {
				throw new IllegalArgumentException("User token is null");
			}
		}
	}

	public static class AddInstitutionRequestSchool implements AbstractRequest<AddInstitutionRequestSchool> {

		public String key;

		public EducationPlace[] schools;

		public String token;

		public String lang;

		public AddInstitutionRequestSchool(String key, EducationPlace[] institutions, String token, String lang) {
			this.key = key;
			this.schools = institutions;
			this.token = token;
			this.lang = lang;
			// Same rule as the university request: a null token throws after assignment.
			if (token == null) {
				throw new IllegalArgumentException("User token is null");
			}
		}
	}

}
