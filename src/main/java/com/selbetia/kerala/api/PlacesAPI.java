/*
 * Runs one GET request to the places server on a background thread and hands the parsed reply to a
 * listener on the main thread. The constructor's type code picks the request: 1000 and 1003 yield
 * a GetEntityResponse, 1001 a GetCategoriesResponse and 1002 a GetEmergencyResponse, each built
 * from a SearchCriteria passed as obj. doInBackground checks connectivity, builds the URI from
 * ServiceHandler.serverUrl() plus the criteria's search type, fetches the body, parses it with
 * MyObjectMapper and, on success, stores data through PlacesDataManager. onPostExecute then
 * dispatches the result by the same type code.
 */
package com.selbetia.kerala.api;

import android.net.Uri;
import android.os.AsyncTask;

import com.selbetia.kerala.bean.GetEntityResponse;
import com.selbetia.kerala.bean.category.GetCategoriesResponse;
import com.selbetia.kerala.bean.emergency.GetEmergencyResponse;
import com.selbetia.kerala.converter.MyObjectMapper;
import com.selbetia.kerala.datamanager.PlacesDataManager;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.manager.BaseManager;
import com.selbetia.kerala.utilclass.ConnectionDetector;
import com.selbetia.kerala.utilclass.Constants;

public class PlacesAPI extends AsyncTask<Void, Void, Object> {
	/**
	 * Callback target; it receives the connecting notice, the typed result or the failure message.
	 */
	private final PlacesManager listener;
	int type;
	private Object responseObject;
	/**
	 * Request input; every type code casts it to SearchCriteria.
	 */
	private final Object object;

	public PlacesAPI(int type, PlacesManager listener,
					 Object obj) {
		this.type = type;
		this.listener = listener;
		this.object = obj;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before the background work starts.
		listener.ConnectingToServer("Connecting to server");
	}

	@Override
	protected Object doInBackground(Void... params) {

		if (new ConnectionDetector().isConnectingToInternet()) {

			// A type code outside 1000-1003 leaves responseObject null, which onPostExecute sends
			// to noInternetConnection.
			switch (type) {

				case 1000: {
					ServiceHandler handler = new ServiceHandler();
					String response = handler.makeServiceCall(
							ServiceHandler.GET,
							createUriForPropertyList((SearchCriteria) object));
					responseObject = processPropertyList(
							response, (SearchCriteria) object);
					break;
				}

				case 1001: {
					ServiceHandler handler = new ServiceHandler();
					String response = handler.makeServiceCall(
							ServiceHandler.GET,
							createUriForCategoriesList((SearchCriteria) object));
					responseObject = processCategories(
							response);
					break;
				}

				case 1002: {
					ServiceHandler handler = new ServiceHandler();
					String response = handler.makeServiceCall(
							ServiceHandler.GET,
							createUriForEmergencyList((SearchCriteria) object));
					responseObject = processEmergency(response);
					break;
				}

				case 1003: {
					ServiceHandler handler = new ServiceHandler();
					String response = handler.makeServiceCall(
							ServiceHandler.GET,
							createUriForSearchList((SearchCriteria) object));
					responseObject = processSearchResult(response);
					break;
				}

			}

		} else {
			// Without a connection no request is made and this text becomes the result;
			// onPostExecute matches this exact text, so the two strings must stay identical.
			responseObject = "Please check your network connection and try again later.";
		}

		return responseObject;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {

			 // Null results (failed request or parse, unknown type) and the offline message both
			 // go to noInternetConnection; a result of the wrong class for the type makes the cast
			 // throw, which is caught and logged.
			 if (result != null && !result.equals("Please check your network connection and try again later.")) {
				switch (type) {

					case 1000: {
						listener.getEntities((GetEntityResponse) result);
						break;
					}

					case 1001: {
						listener.getCategories((GetCategoriesResponse) result);
						break;
					}

					case 1002:
						listener.getEmergencyList((GetEmergencyResponse) result);
						break;

					case 1003:
						// Search results go to getEntities, the same callback as type 1000, not
						// getSearchResult.
						listener.getEntities((GetEntityResponse) result);
						break;

				}
			} else {
				listener.noInternetConnection((String) result);
			}
		} catch (Exception e) {
			MyApplication.print(e);
		}
	}


	private Uri createUriForEmergencyList(SearchCriteria criteria) {
		// scheme and domain
		Uri.Builder uriBuilder = Uri.parse(
				ServiceHandler.serverUrl() + criteria.getSearchType()).buildUpon();
		return uriBuilder.build();
	}

	private GetEmergencyResponse processEmergency(String resString) {

		GetEmergencyResponse response = null;
		if (resString != null) {

			response = new MyObjectMapper().convertStringToObject(
					GetEmergencyResponse.class, resString);

		}

		if (response != null && response.getSuccess() != null) {

			if (response.getSuccess() == Constants.SUCCESS && response.getContent() != null
					&& !response.getContent().isEmpty()) {
				// The raw JSON is stored only when the reply reports success and holds a non-empty
				// content list.
				PlacesDataManager.storeEmergency(resString);
			}
		}

		return response;
	}

	private Uri createUriForSearchList(SearchCriteria criteria) {
		// scheme and domain
		Uri.Builder uriBuilder = Uri.parse(
				ServiceHandler.serverUrl() + criteria.getSearchType()).buildUpon();
		// Adds the search text as the keyword query parameter, e.g. serverUrl + search type +
		// ?keyword=beach; Uri.Builder encodes it.
		uriBuilder.appendQueryParameter("keyword", criteria.getSearchName());
		return uriBuilder.build();
	}

	private GetEntityResponse processSearchResult(String resString) {

		GetEntityResponse response = null;
		if (resString != null) {

			response = new MyObjectMapper().convertStringToObject(
					GetEntityResponse.class, resString);

		}

		// Search replies are parsed but not stored.
		return response;
	}


	private Uri createUriForCategoriesList(SearchCriteria criteria) {
		// scheme and domain
		Uri.Builder uriBuilder = Uri.parse(
				ServiceHandler.serverUrl() + criteria.getSearchType()).buildUpon();
		return uriBuilder.build();
	}

	private Uri createUriForPropertyList(SearchCriteria criteria) {

		// scheme and domain
		Uri.Builder uriBuilder = Uri.parse(
				ServiceHandler.serverUrl() + criteria.getSearchType()).buildUpon();
		return uriBuilder.build();
	}


	private GetEntityResponse processPropertyList(String resString, SearchCriteria criteria) {

		GetEntityResponse response = null;
		if (resString != null) {

			response = new MyObjectMapper().convertStringToObject(
					GetEntityResponse.class, resString);

		}

		if (response != null && response.getSuccess() != null
				&& response.getSuccess() == Constants.SUCCESS && response.getContent() != null
				&& response.getContent().size() >= 0) {

			// On a successful reply with content, the entities are stored together with the
			// criteria that requested them.
			PlacesDataManager.insertMultiData(response.getContent(), criteria);

			try {
				// For the NewsandEvents_details search type the raw JSON is also kept as recent
				// data.
				if (criteria.getSearchType().equals("NewsandEvents_details")) {
					PlacesDataManager.storeRecent(resString);
				}
			} catch (Exception exp) {
				MyApplication.print(exp);
			}
		}

		return response;
	}

	private GetCategoriesResponse processCategories(String resString) {

		GetCategoriesResponse response = null;
		if (resString != null) {

			response = new MyObjectMapper().convertStringToObject(
					GetCategoriesResponse.class, resString);

		}

		if (response != null && response.getSuccess() != null
				&& response.getSuccess() == Constants.SUCCESS && response.getContent() != null
				&& response.getContent() != null) {

			// Only a reply whose success equals Constants.SUCCESS and has content is stored; the
			// parsed response is returned either way.
			PlacesDataManager.insertMultipleHomeData(response.getContent());
		}

		return response;
	}

	/**
	 * Listener base with empty result callbacks, so a subclass overrides only the ones it needs.
	 */
	public abstract static class PlacesManager implements BaseManager {

		public void getSearchResult(GetEntityResponse response) {
		}

		public void getEntities(GetEntityResponse response) {
		}

		public void getCategories(GetCategoriesResponse response) {
		}

		public void getEmergencyList(GetEmergencyResponse response) {

		}

	}

}
