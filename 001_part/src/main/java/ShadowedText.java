import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Sends the image stored in the request attribute "image" as a JPEG,
 * or a "No image" message image when there is none.
*/
public class ShadowedText extends HttpServlet {

    /**
    * Writes the request's image, or a message image, to the response.
    */
    public void doGet(HttpServletRequest request,
                      HttpServletResponse response)
        throws IOException, ServletException
    {

        // The content type must be set before anything is written to the stream.
        response.setContentType("image/jpeg");

        // If we use makeMessageImage, we need out.
        OutputStream out = response.getOutputStream();

        // getSession creates a session if the request has none, so isNew is true on a first visit.
        HttpSession session = request.getSession();
        System.out.println("ShadowedText.java, session.isNew() : " +
           String.valueOf(session.isNew()));

        // Get the image from the request
        BufferedImage img =
            (BufferedImage) request.getAttribute("image");
        // The attribute must be a BufferedImage; any other type fails the cast above.
        if (img != null) {
            MessageImage.sendAsJPEG(img, out);
        } else {
            BufferedImage bufferedImage = MessageImage.makeMessageImage(
                "No image",
                "Arial",
                40
            );
            MessageImage.sendAsJPEG(bufferedImage, out);
        }
        // Closing the stream ends the response, so nothing may be written after it.
        out.close();
    }

    /**
    * Receives POST requests and calls doGet to handle them.
    *
    * @param request
    * @param response
    * @exception IOException
    * @exception ServletException
    */
    public void doPost(HttpServletRequest request,
                       HttpServletResponse response)
        throws IOException, ServletException
    {
        // POST requests get exactly the same image response as GET.
        doGet(request, response);
    }


}
