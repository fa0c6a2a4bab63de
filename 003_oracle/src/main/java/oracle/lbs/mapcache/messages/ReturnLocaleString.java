/*
 * Servlet that turns a message key ("liter") and up to three positional arguments (p0–p2) into
 * text for the request's locale through FSMCMessageHandler. The result is attribute-encoded, then
 * returned either plain or wrapped in the JavaScript callback named by the request.
 */
package oracle.lbs.mapcache.messages;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;
import oracle.mapviewer.share.util.LogFactory;

public class ReturnLocaleString extends HttpServlet {

	private static final long serialVersionUID = -4362875777188370919L;
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

	public ReturnLocaleString() {

	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) {
		doGet(req, res);
	}

	/**
	 *  It's Handler responsible for handling specified localized message
	 *  it is equivalent to:
	 *   FSMCMessageHandler.getMessage(liter, args, locale);
	 *   
	 *  url param
	 *  liter : the string want to generate
	 *  p0 : associated/contained value
	 *  p1 : associated/contained value
	 *  p2 : associated/contained value
	 *  
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse res) {

		res.setContentType("text/html;charset=UTF-8");
		MPHttpServletRequest req = MPRequestAssembler.processRequest(request);
		String jsCallBackId = req.getJSCallBackId();

		try {
			PrintWriter out = res.getWriter();
			String liter  = req.getParameter("liter");
			
			// just exit if no liter passed in
			if (liter == null)
			{
				// With no key, nothing is written and the response body is empty.
				return ;
			}
			else
			{
				// A whitespace-only key such as "  " trims to empty and is treated as missing.
				liter = liter.trim();
				if(liter.length() ==0)
				{
					return;
				}
			}
			
			
			String p0 = req.getParameter("p0");
			String p1 = req.getParameter("p1");
			String p2 = req.getParameter("p2");
			
			// Counting stops at the first absent parameter. With p0 and p2 given but p1 missing,
			// cnt is 1 and p2 is dropped; without p0 no arguments are passed at all.
			int cnt  =  (p0 == null )? 0 :((p1 == null )? 1 :((p2 == null )? 2 : 3));
			
			Object []args = new Object[cnt];
			
			if(cnt>0)
			{
				args[0]= p0;
			}
			if(cnt>1)
			{
				args[1]= p1;
			}
			if(cnt>2)
			{
				args[2]= p2;
			}
			
			Locale locale = req.getLocale();
			String output = FSMCMessageHandler.getMessage(liter, args, locale);

			output = foiUtil.encodeStringAttribute(output);

			if (jsCallBackId != null) {
				// Unlike ReturnLocaleOper, this passes fixed values (false, -1) rather than the
				// request's part number, and it wraps text that is already encoded.
				output = foiUtil.getJSWrapper(output, jsCallBackId, false, -1);
				out.println(output);
			} else {
				out.println(output);
			}
			out.close();
		} catch (Exception e) {
			// Errors are logged as warnings instead of reported to the client.
			log.log(Level.WARNING,"error localizing FSMC message.",e);
		}
	}
}
