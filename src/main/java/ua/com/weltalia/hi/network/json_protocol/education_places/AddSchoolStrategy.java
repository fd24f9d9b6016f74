/*
 * Turns a Message into a school-add request, with the reply parsed as AddInstitutionResponse. It
 * reads the country, city and school name from the message's Bundle, builds a single
 * EducationPlace and stores the request in the inherited request field.
 */
package ua.com.weltalia.hi.network.json_protocol.education_places;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import ua.com.weltalia.hi.network.json_protocol.education_places.AddInstitutionProtocol.AddInstitutionRequestSchool;
import ua.com.weltalia.hi.network.json_protocol.education_places.AddInstitutionProtocol.AddInstitutionResponse;
import ua.com.weltalia.hi.network.process_strategies.AbstractProcessResponseStrategy;

public class AddSchoolStrategy extends AbstractProcessResponseStrategy<AddInstitutionRequestSchool, AddInstitutionResponse> {

	public AddSchoolStrategy(Context context, Message message, String token, String lang) {
		super(context, AddInstitutionResponse.class);
		Bundle data = message.getData();
		EducationPlace place = new EducationPlace(data.getString("country_name"), data.getString("city_name"), data.getString("school_name"));
		// The place goes in as a one-element array; a null token throws IllegalArgumentException
		// here.
		request = AddInstitutionProtocol.addSchoolRequest(token, new EducationPlace[]{place}, lang);
	}
}
