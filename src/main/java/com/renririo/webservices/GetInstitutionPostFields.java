/*
 * Requests the institution's login and password post field names from the SOAP service and passes
 * them to an InstitutionPostFieldNames listener as two String arrays. The constructor sends the
 * request at once with no parameters, using namespace plus method name as the SOAP action, and the
 * reply is read in sucessResponse.
 */
package com.renririo.webservices;

import android.content.Context;

import com.renririo.listeners.InstitutionPostFieldNames;
import com.renririo.listeners.SuccessResponseListener;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class GetInstitutionPostFields implements SuccessResponseListener {

	private String methodName = "InstitutionPostFieldNames_GetAll";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Context context;
	private InstitutionPostFieldNames listener;
	
	/**
	 * constructor
	 * @param context
	 */
	public GetInstitutionPostFields(Context context,InstitutionPostFieldNames listener) {
		this.context = context;
		this.listener = listener;
		createSoapRequest();
	}

	/**
	 * Method to create soap request
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace,methodName);
		
		RenririoBaseWebservice webservice = new RenririoBaseWebservice(request,
				context, nameSpace +methodName, this,"https://www.soap-service.example/services/ws_mobile_v3.asmx");
		webservice.execute(new URL[] {});
	}

	@Override
    public void sucessResponse(SoapObject soapBody) {

		resultRequestSOAP = soapBody;
		
		// The result has two child lists, LoginFieldNames and PasswordFieldName. Each entry's
		// PostFieldName fills one array slot in order, so three login entries give a three-element
		// arrLoginFields.
		SoapObject allInstitutionFields = (SoapObject) resultRequestSOAP.getProperty("InstitutionPostFieldNames_GetAllResult");
		SoapObject loginField = (SoapObject) allInstitutionFields.getProperty("LoginFieldNames");
		final String[] arrLoginFields = new String[loginField.getPropertyCount()];
		for(int i=0;i<loginField.getPropertyCount();i++){
			SoapObject alLoginFieldNames = (SoapObject) loginField.getProperty(i);
			arrLoginFields[i] = alLoginFieldNames.getProperty("PostFieldName").toString();
		}
		SoapObject passwordField = (SoapObject) allInstitutionFields.getProperty("PasswordFieldName");
		final String[] arrPasswordFiels = new String[passwordField.getPropertyCount()];
		for(int i=0;i<passwordField.getPropertyCount();i++){
			SoapObject alLPasswordNames = (SoapObject) passwordField.getProperty(i);
			arrPasswordFiels[i] = alLPasswordNames.getProperty("PostFieldName").toString();
		}
		// Both arrays are delivered in one call, only after both lists have been read.
		listener.postfields(arrLoginFields,arrPasswordFiels);
	}

	@Override
	public void failedResponse() {
	}
	

}
