/*
 * Builds a SOAP 1.1 request from the three execute() arguments and posts it off the main thread to
 * the address and namespace that LoginTask provides. The reply becomes a Boolean, which
 * onPostExecute shows as a short toast on the main thread.
 */
package com.zendeza.thirdparty.camera.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.utils.LoginTask;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends (system id, email, text) to the service's SendFeedback operation in the background, then
 * tells the user whether it was sent.
 */
public class SendFeedbackTask extends AsyncTask<String, Void, Boolean> {
	private final static String SEND_FEEDBACK = "SendFeedback";
	private Context mContext;

	public SendFeedbackTask(Context context) {
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		SoapObject request = new SoapObject(LoginTask.WSDL_TARGET_NAMESPACE, SEND_FEEDBACK);
		// Arguments are read by position, so execute() needs system id, email and feedback text in
		// that order; fewer than three throw.
		request.addProperty("systemId", params[0]);
		request.addProperty("email", params[1]);
		request.addProperty("feedback", params[2]);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			// The SOAP action is the namespace followed by the operation name. Only a reply whose
			// text is exactly "true" counts as sent, so a failed call or any other reply gives
			// false.
			new HttpTransportSE(LoginTask.getSoapAddress()).call(LoginTask.WSDL_TARGET_NAMESPACE + SEND_FEEDBACK, envelope);
			return envelope.getResponse().toString().equals("true");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean isSent) {
		Toast.makeText(mContext, isSent ? R.string.FeedbackSent : R.string.FeedbackNotSent, Toast.LENGTH_SHORT).show();
	}
}
