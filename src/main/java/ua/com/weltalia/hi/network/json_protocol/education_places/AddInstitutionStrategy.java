/*
 * Turns a Message into a university-add request, with the reply parsed as AddInstitutionResponse.
 * It reads the country, city and name strings from the message's Bundle, wraps them in a
 * one-element EducationPlace array and stores the result in the inherited request field.
 */
package ua.com.weltalia.hi.network.json_protocol.education_places;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import ua.com.weltalia.hi.network.json_protocol.education_places.AddInstitutionProtocol.AddInstitutionRequestUniversity;
import ua.com.weltalia.hi.network.json_protocol.education_places.AddInstitutionProtocol.AddInstitutionResponse;
import ua.com.weltalia.hi.network.process_strategies.AbstractProcessResponseStrategy;

public class AddInstitutionStrategy extends AbstractProcessResponseStrategy<AddInstitutionRequestUniversity, AddInstitutionResponse> {


	public AddInstitutionStrategy(Context context, Message message, String token, String lang) {
		super(context, AddInstitutionResponse.class);
		Bundle data = message.getData();
		// The name is read under the "school_name" key. A missing key gives null, since
		// Bundle.getString returns null for absent keys.
		EducationPlace place = new EducationPlace(data.getString("country_name"), data.getString("city_name"), data.getString("school_name"));
		// A null token makes this call throw IllegalArgumentException from the request
		// constructor.
		request = AddInstitutionProtocol.addUniversityRequest(token, new EducationPlace[]{place}, lang);
	}
}
