// Stand-in for the browser's applet plug-in, which does not run on Java 17 here. It does the host's
// part and no more: it creates the applet by class name, gives it a stub and a context, shows it in
// a Frame and calls init() and start(); closing the window calls stop() and destroy() and exits.
//
//   java -cp <part>/target/classes stubs/AppletHost.java <AppletClass> <width> <height> [NAME=value ...]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
   URL base;
   Map<String, String> params = new HashMap<String, String>();

   public static void main(String[] args) throws Exception {
      start(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]),
            Arrays.copyOfRange(args, 3, args.length));
   }

   /**
    * Shows the applet in a Frame of w by h before init() and start(), since createImage needs a
    * displayed component, and returns it started. Parameters are NAME=value pairs.
    */
   public static Applet start(String name, int w, int h, String... params) throws Exception {
      AppletHost host = new AppletHost();
      Class<?> c = Class.forName(name);
      // Code base and document base are the folder that holds the applet's classes.
      host.base = new URL(c.getResource(name + ".class"), ".");
      for (String p : params) {
         int eq = p.indexOf('=');
         host.params.put(p.substring(0, eq).toUpperCase(), p.substring(eq + 1));
      }
      final Applet applet = (Applet) c.newInstance();
      applet.setStub(host);
      applet.setPreferredSize(new Dimension(w, h));
      Frame frame = new Frame(name);
      frame.add(applet);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            applet.stop();
            applet.destroy();
            System.exit(0);
         }
      });
      frame.pack();
      frame.setVisible(true);
      applet.init();
      applet.start();
      return applet;
   }

   /**
    * Always true here, even before start() and after stop(); a browser's stub is active only from
    * just before start() until just before stop().
    */
   public boolean isActive() {
      return true;
   }

   public URL getDocumentBase() {
      return base;
   }

   public URL getCodeBase() {
      return base;
   }

   /** Names match case-insensitively, as in an applet tag. */
   public String getParameter(String name) {
      return params.get(name.toUpperCase());
   }

   public AppletContext getAppletContext() {
      return this;
   }

   /**
    * Ignored here, whereas a browser would resize the applet.
    */
   public void appletResize(int width, int height) {
   }

   public AudioClip getAudioClip(URL url) {
      return Applet.newAudioClip(url);
   }

   public Image getImage(URL url) {
      return Toolkit.getDefaultToolkit().getImage(url);
   }

   public Applet getApplet(String name) {
      return null;
   }

   public Enumeration<Applet> getApplets() {
      return Collections.enumeration(Collections.<Applet>emptyList());
   }

   public void showDocument(URL url) {
   }

   public void showDocument(URL url, String target) {
   }

   public void showStatus(String status) {
   }

   public void setStream(String key, InputStream stream) {
   }

   public InputStream getStream(String key) {
      return null;
   }

   public Iterator<String> getStreamKeys() {
      return Collections.<String>emptyList().iterator();
   }
}
