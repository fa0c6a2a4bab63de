/*
 * Servlet that answers GET and POST alike with the fixed text "disabled.". The text is URL-encoded
 * as UTF-8, then either wrapped for the request's JavaScript callback id and part number or
 * printed as is.
 */
package oracle.lbs.mapcache.messages;

import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;

public class ReturnLocaleOper extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public ReturnLocaleOper()  {
		super();

    }
	

	public void doPost(HttpServletRequest req, HttpServletResponse res)  {
		doGet(req,res);
	}


	public void doGet(HttpServletRequest req, HttpServletResponse res)   {
		res.setContentType( "text/html;charset=UTF-8");
				
		MPHttpServletRequest request = MPRequestAssembler.processRequest(req);
		String jsCallBackId = request.getJSCallBackId();
	
		try  {
			PrintWriter out = res.getWriter();
			String text = "disabled.";
			// URLEncoder leaves letters and '.' unchanged, so the output stays "disabled.".
			text = URLEncoder.encode(text, "UTF-8");

			if (jsCallBackId != null) {
				out.println(foiUtil.getJSWrapper(text, jsCallBackId, request.getPartNumber()));
							
			} else {
				out.println(text);
			}
			out.close();
		} catch (Exception e) {
			// Failures are only printed, and whatever was already written stays in the response.
			e.printStackTrace();
		}

	}// doGet

}
