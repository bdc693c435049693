/*
 * Stand-in for the app's online services, which are not here: the private gallery (users, sessions, templates and
 * their uploaded files), the accessory list, the public gallery and the file server behind them. open() adds their
 * calls to a StandInServer for one project and fills that project's policy with their paths; it keeps what it is
 * given (users, accessories, gallery files) or sent (templates, uploads) and answers from that:
 * - GET /services/prj/Login.ashx?userid&pword&projectname: a session cookie with uid, domainid, projectid and
 *   usertype; an unknown user or a wrong password gets errcode 1.
 * - GET /services/prj/Logout.ashx: ends the cookie's session.
 * - GET /{commandpath}?key=cct_getlist | cct_insert&title&layout&aspectratio | cct_update&title&templateid&layout&
 *   aspectratio | cct_delete&templateid&uid | cc_registerregid&uid&domainid&mac&regid: the session user's templates
 *   and device; errcode 7 when the cookie names no session (none sent, logged out or expired).
 * - GET /{commandpath}?key=ccmp_accessorylist&countrycode&projectname: the accessories held, whose files lie under the
 *   media path.
 * - GET /{publictemplatepath}: the public gallery as XML (categories of drawings), whose files lie under /gallery;
 *   with no category published there is no such file (404).
 * - POST {uploadpath}?uid&userParam=<template id>: a multipart upload (field "uploadedfile") of a template's preview
 *   image or .gbf file; the file is kept under the media path and named in the template.
 * - GET /services/prj/signup.ashx?useremail&password&projectname: a new user; an address that exists gets errcode 1.
 * - GET /services/prj/cc/command.ashx?key=cco_existuser&useremail: exist 1 or 0 (no session needed).
 * - GET /{commandpath}?key=cco_unitlist | cco_unitenabled&unitname&unitmac&setvalue: the session user's canvases
 *   (units, by MAC); cco_unitenabled adds the unit or renames it and sets whether it is online.
 * - GET /{commandpath}?key=cco_inputcontent&mediaids=t{id},..&unitids | cco_mediatostorage&mediaids: uploaded
 *   templates go into the content of the user's units (CompletUnits, errcode 3 for a unit not the user's) or storage.
 * - GET /services/unit/policyxml.ashx?mac&appver&localip&timeoffset&enabled: the unit's content policy as XML: the
 *   file server, the unit's content files (name and size, under resources/dir) and a schedule playing them; a MAC
 *   that no unit holds gets a body with enabled="0" and nothing else.
 * The files are served by the server's file server (https://{fileserver}).
 */
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OnlineServices {

    private static final String SESSION_COOKIE = "SessionId";

    /** A user of the project. */
    public static final class User {
        public final int uid;
        public final String userId;
        final String password;
        public final int userType;
        public final int domainId = 1;
        /** Devices registered by cc_registerregid: mac to registration id. */
        public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
        /** Templates sent to the user's storage by cco_mediatostorage. */
        public final List<Template> storage = new ArrayList<Template>();

        User(int uid, String userId, String password, int userType) {
            this.uid = uid;
            this.userId = userId;
            this.password = password;
            this.userType = userType;
        }
    }

    /** A template of a user's private gallery. */
    public static final class Template {
        public final int id;
        public final User owner;
        public String title;
        public int layout;
        public int aspectRatio;
        /** Names of its uploaded files under the media path, "" until uploaded. */
        public String gbfName = "";
        public String imgName = "";

        Template(int id, User owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    /** A canvas of a user in CC Online. */
    public static final class Unit {
        public final int id;
        public final User owner;
        public final String mac;
        public String name;
        public boolean enabled;
        /** Its content files: name to size; the files lie under the file server's contents/unit{id}. */
        public final Map<String, Integer> contents = new LinkedHashMap<String, Integer>();

        Unit(int id, User owner, String mac) {
            this.id = id;
            this.owner = owner;
            this.mac = mac;
        }
    }

    private final StandInServer server;
    private final String projectName;
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<String, User> sessions = new ConcurrentHashMap<String, User>();
    private final Map<Integer, Template> templates = new ConcurrentHashMap<Integer, Template>();
    private final Map<String, Unit> units = new ConcurrentHashMap<String, Unit>();
    private final List<JSONObject> accessories = new ArrayList<JSONObject>();
    private final Map<String, List<String[]>> gallery = new LinkedHashMap<String, List<String[]>>();
    private final Map<String, String[]> categories = new LinkedHashMap<String, String[]>();
    // Ids as a database numbers its rows, well above 0 and 1, which stand for the editor's built-in accessory categories.
    private int nextId = 100;

    private OnlineServices(StandInServer server, String projectName) {
        this.server = server;
        this.projectName = projectName;
    }

    /**
     * The online services of a project on this server: fills the project's policy with their paths (those not set
     * yet) and the file server, and adds their calls.
     */
    public static OnlineServices open(StandInServer server, String projectName) throws Exception {
        OnlineServices services = new OnlineServices(server, projectName);
        Map<String, String> paths = server.policy(projectName).services;
        paths.putIfAbsent("commandpath", "services/prj/cc/command.ashx");
        paths.put("fileserver", server.fileServer());
        paths.putIfAbsent("uploadpath", "/services/prj/cc/upload.ashx");
        paths.putIfAbsent("mediapath", "/media");
        paths.putIfAbsent("publictemplatepath", "FileServer/smartcanvas/templates/sctemplate.xml");
        server.route("/services/prj/Login.ashx", services::login);
        server.route("/services/prj/Logout.ashx", services::logout);
        server.route("/" + paths.get("commandpath"), services::command);
        server.route(paths.get("uploadpath"), services::upload);
        server.route("/" + paths.get("publictemplatepath"), services::galleryXml);
        server.route("/services/prj/signup.ashx", services::signUp);
        server.route("/services/prj/cc/command.ashx", services::command);
        server.route("/services/unit/policyxml.ashx", services::unitPolicy);
        return services;
    }

    private String mediaPath() {
        return server.policy(projectName).services.get("mediapath");
    }

    public synchronized User addUser(String userId, String password, int userType) {
        User user = new User(100 + users.size(), userId, password, userType);
        users.put(userId, user);
        return user;
    }

    /** The user with this id (e-mail address), or null. */
    public User user(String userId) {
        return users.get(userId);
    }

    /** The unit with this MAC, or null. */
    public Unit unit(String mac) {
        return units.get(mac);
    }

    /** Adds a user's canvas. */
    public synchronized Unit addUnit(User owner, String name, String mac, boolean enabled) {
        Unit unit = new Unit(nextId++, owner, mac);
        unit.name = name;
        unit.enabled = enabled;
        units.put(mac, unit);
        return unit;
    }

    /** Adds (or replaces) a content file that the unit's policy lists. */
    public synchronized void addContent(Unit unit, String name, byte[] data) {
        unit.contents.put(name, data.length);
        server.putFile("/contents/unit" + unit.id + "/" + name, data);
    }

    /** Ends every session, as the server does when they time out. */
    public void expireSessions() {
        sessions.clear();
    }

    public List<Template> templates(User owner) {
        List<Template> list = new ArrayList<Template>();
        for (Template template : templates.values()) {
            if (template.owner == owner) {
                list.add(template);
            }
        }
        return list;
    }

    /** Adds a template with its files (.gbf and preview image) to a user's private gallery. */
    public synchronized Template addTemplate(User owner, String title, int layout, int aspectRatio, byte[] gbf, byte[] image) {
        Template template = new Template(nextId++, owner);
        template.title = title;
        template.layout = layout;
        template.aspectRatio = aspectRatio;
        template.gbfName = "template" + template.id + ".gbf";
        template.imgName = "template" + template.id + ".jpg";
        server.putFile(mediaPath() + "/" + template.gbfName, gbf);
        server.putFile(mediaPath() + "/" + template.imgName, image);
        templates.put(template.id, template);
        return template;
    }

    /**
     * Adds an accessory of a type (1 font, 2 sticker, 3 animated sticker, 4 background, 5 shape) with its four files:
     * the package and selection archives (zip), the icon and the preview image.
     */
    public synchronized int addAccessory(int type, String title, String description, byte[] packageZip,
            byte[] selectionZip, byte[] icon, byte[] preview) throws Exception {
        int id = nextId++;
        String prefix = "accessory" + id;
        JSONObject accessory = new JSONObject().put("id", id).put("DomainID", 1).put("Owner", 0)
                .put("AccessoryType", type).put("Title", title).put("Description", description)
                .put("PakageMedia", prefix + "_package.zip").put("SelectionMedia", prefix + "_selection.zip")
                .put("IconMedia", prefix + "_icon.png").put("PreviewMedia", prefix + "_preview.png");
        server.putFile(mediaPath() + "/" + accessory.getString("PakageMedia"), packageZip);
        server.putFile(mediaPath() + "/" + accessory.getString("SelectionMedia"), selectionZip);
        server.putFile(mediaPath() + "/" + accessory.getString("IconMedia"), icon);
        server.putFile(mediaPath() + "/" + accessory.getString("PreviewMedia"), preview);
        accessories.add(accessory);
        return id;
    }

    /** Adds a category of the public gallery (its folder and icon). */
    public synchronized void addGalleryCategory(String title, String dirName, String iconName, byte[] icon) {
        categories.put(dirName, new String[] {title, iconName});
        gallery.put(dirName, new ArrayList<String[]>());
        server.putFile("/gallery/" + dirName + "/" + iconName, icon);
    }

    /** Adds a drawing to a category: its .gbf file and its preview image (imageExtension ".png" or ".jpg"). */
    public synchronized void addGalleryFile(String dirName, String fileName, String title, String imageExtension,
            byte[] image, byte[] gbf) {
        gallery.get(dirName).add(new String[] {fileName, title});
        server.putFile("/gallery/" + dirName + "/" + fileName + imageExtension, image);
        server.putFile("/gallery/" + dirName + "/" + fileName + ".gbf", gbf);
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("errcode", code).put("errmessage", message);
    }

    private StandInServer.Reply login(StandInServer.Request request) throws Exception {
        User user = users.get(String.valueOf(request.param("userid")));
        if (user == null || !user.password.equals(request.param("pword")) || !projectName.equals(request.param("projectname"))) {
            return StandInServer.Reply.json(error(1, "wrong user id or password"));
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        StandInServer.Reply reply = StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("uid", user.uid)
                .put("domainid", user.domainId).put("projectid", projectName).put("usertype", user.userType));
        reply.headers.put("Set-Cookie", SESSION_COOKIE + "=" + session + "; path=/; HttpOnly");
        return reply;
    }

    /** The session that the request's cookie names, or null. */
    private static String sessionId(StandInServer.Request request) {
        String cookie = request.headers.get("cookie");
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                return pair[1];
            }
        }
        return null;
    }

    private User sessionUser(StandInServer.Request request) {
        String session = sessionId(request);
        return session == null ? null : sessions.get(session);
    }

    private StandInServer.Reply logout(StandInServer.Request request) throws Exception {
        String session = sessionId(request);
        if (session == null || sessions.remove(session) == null) {
            return StandInServer.Reply.json(error(7, "session expired"));
        }
        return StandInServer.Reply.json(new JSONObject().put("errcode", 0));
    }

    private StandInServer.Reply command(StandInServer.Request request) throws Exception {
        String key = String.valueOf(request.param("key"));
        if (key.equals("ccmp_accessorylist")) {
            synchronized (this) {
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("accessories", new JSONArray(accessories)));
            }
        }
        if (key.equals("cco_existuser")) {
            return StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("exist", users.containsKey(String.valueOf(request.param("useremail"))) ? 1 : 0));
        }
        User user = sessionUser(request);
        if (user == null) {
            return StandInServer.Reply.json(error(7, "session expired"));
        }
        synchronized (this) {
            if (key.equals("cct_getlist")) {
                JSONArray list = new JSONArray();
                for (Template template : templates(user)) {
                    list.put(new JSONObject().put("id", template.id).put("gbfname", template.gbfName)
                            .put("imgname", template.imgName).put("title", template.title)
                            .put("layout", template.layout).put("aspectratio", template.aspectRatio));
                }
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("templates", list));
            }
            if (key.equals("cct_insert")) {
                Template template = new Template(nextId++, user);
                template.title = request.param("title");
                template.layout = Integer.parseInt(request.param("layout"));
                template.aspectRatio = Integer.parseInt(request.param("aspectratio"));
                templates.put(template.id, template);
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("templateid", template.id));
            }
            if (key.equals("cc_registerregid")) {
                user.devices.put(String.valueOf(request.param("mac")), String.valueOf(request.param("regid")));
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0));
            }
            if (key.equals("cco_unitlist")) {
                JSONArray list = new JSONArray();
                for (Unit unit : units.values()) {
                    if (unit.owner == user) {
                        list.put(new JSONObject().put("unitname", unit.name).put("unitmac", unit.mac).put("unitid", unit.id)
                                .put("status", 1).put("unitenabled", unit.enabled ? 1 : 0));
                    }
                }
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("unitlist", list));
            }
            if (key.equals("cco_unitenabled")) {
                Unit unit = units.get(String.valueOf(request.param("unitmac")));
                if (unit != null && unit.owner != user) {
                    return StandInServer.Reply.json(error(3, "the unit is another user's"));
                }
                if (unit == null) {
                    unit = addUnit(user, request.param("unitname"), String.valueOf(request.param("unitmac")), false);
                }
                unit.name = request.param("unitname");
                unit.enabled = !"0".equals(request.param("setvalue"));
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0));
            }
            if (key.equals("cco_inputcontent") || key.equals("cco_mediatostorage")) {
                List<Template> media = new ArrayList<Template>();
                for (String id : String.valueOf(request.param("mediaids")).split(",")) {
                    Template template = templates.get(Integer.parseInt(id.substring(1)));
                    if (template == null || template.owner != user || server.file(mediaPath() + "/" + template.gbfName) == null) {
                        return StandInServer.Reply.json(error(3, "no such media " + id));
                    }
                    media.add(template);
                }
                if (key.equals("cco_mediatostorage")) {
                    user.storage.addAll(media);
                    return StandInServer.Reply.json(new JSONObject().put("errcode", 0));
                }
                JSONArray completed = new JSONArray();
                for (String id : String.valueOf(request.param("unitids")).split(",")) {
                    Unit unit = null;
                    for (Unit each : units.values()) {
                        unit = String.valueOf(each.id).equals(id) && each.owner == user ? each : unit;
                    }
                    for (Template template : unit == null ? new ArrayList<Template>() : media) {
                        addContent(unit, template.gbfName, server.file(mediaPath() + "/" + template.gbfName));
                    }
                    completed.put(new JSONObject().put("unitid", id).put("errcode", unit == null ? 3 : 0));
                }
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("CompletUnits", completed));
            }
            Template template = templates.get(Integer.parseInt(String.valueOf(request.param("templateid"))));
            if (template == null || template.owner != user) {
                return StandInServer.Reply.json(error(3, "no such template"));
            }
            if (key.equals("cct_update")) {
                template.title = request.param("title");
                template.layout = Integer.parseInt(request.param("layout"));
                template.aspectRatio = Integer.parseInt(request.param("aspectratio"));
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0));
            }
            if (key.equals("cct_delete")) {
                templates.remove(template.id);
                server.removeFile(mediaPath() + "/" + template.gbfName);
                server.removeFile(mediaPath() + "/" + template.imgName);
                return StandInServer.Reply.json(new JSONObject().put("errcode", 0));
            }
        }
        return StandInServer.Reply.json(error(2, "unknown command " + key));
    }

    private synchronized StandInServer.Reply signUp(StandInServer.Request request) throws Exception {
        String email = request.param("useremail");
        if (!projectName.equals(request.param("projectname")) || email == null || email.isEmpty()) {
            return StandInServer.Reply.json(error(2, "no such project or no address"));
        }
        if (users.containsKey(email)) {
            return StandInServer.Reply.json(error(1, "the address is registered already"));
        }
        addUser(email, String.valueOf(request.param("password")), 1);
        return StandInServer.Reply.json(new JSONObject().put("errcode", 0).put("errmessage", ""));
    }

    private synchronized StandInServer.Reply unitPolicy(StandInServer.Request request) throws Exception {
        Unit unit = units.get(String.valueOf(request.param("mac")));
        if (unit == null) {
            return StandInServer.Reply.text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<body enabled=\"0\"/>\n");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<body interval=\"60\" startinterval=\"0\" enabled=\"")
                .append(unit.enabled ? 1 : 0).append("\">\n  <registration code=\"0\" domain=\"").append(unit.owner.domainId).append("\"/>\n")
                .append("  <fileservers>\n    <server address=\"").append(server.fileServer()).append("\" path=\"/contents\" protocol=\"https\"/>\n  </fileservers>\n")
                .append("  <resources dir=\"contents/unit").append(unit.id).append("\">\n");
        for (Map.Entry<String, Integer> file : unit.contents.entrySet()) {
            xml.append("    <res name=\"").append(escape(file.getKey())).append("\" size=\"").append(file.getValue()).append("\"/>\n");
        }
        xml.append("  </resources>\n  <schedule>\n    <playlist>\n");
        for (String name : unit.contents.keySet()) {
            xml.append("      <movie name=\"").append(escape(name)).append("\"/>\n");
        }
        xml.append("    </playlist>\n  </schedule>\n</body>\n");
        return StandInServer.Reply.text(200, "text/xml; charset=utf-8", xml.toString());
    }

    /** Takes the file part of a multipart upload for the template named by uid and userParam. */
    private StandInServer.Reply upload(StandInServer.Request request) throws Exception {
        String type = String.valueOf(request.headers.get("content-type"));
        int at = type.indexOf("boundary=");
        Template template;
        synchronized (this) {
            template = templates.get(Integer.parseInt(String.valueOf(request.param("userParam"))));
        }
        if (!"POST".equals(request.method) || at < 0 || template == null
                || !String.valueOf(template.owner.uid).equals(request.param("uid"))) {
            return StandInServer.Reply.text(400, "text/plain", "no such template or no multipart body");
        }
        byte[] delimiter = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("filename=\"");
            if (headers.contains("name=\"uploadedfile\"") && name >= 0) {
                String fileName = URLDecoder.decode(headers.substring(name + 10, headers.indexOf('"', name + 10)), StandardCharsets.UTF_8);
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
                String stored = "template" + template.id + extension;
                server.putFile(mediaPath() + "/" + stored, data);
                synchronized (this) {
                    if (extension.equalsIgnoreCase(".gbf")) {
                        template.gbfName = stored;
                    } else {
                        template.imgName = stored;
                    }
                }
                return StandInServer.Reply.text(200, "text/plain", "uploaded " + fileName);
            }
            start = next + 2;
        }
        return StandInServer.Reply.text(400, "text/plain", "no uploadedfile part");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private synchronized StandInServer.Reply galleryXml(StandInServer.Request request) {
        if (gallery.isEmpty()) {
            return StandInServer.Reply.notFound();
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<body path=\"/gallery\">\n");
        for (Map.Entry<String, List<String[]>> category : gallery.entrySet()) {
            String[] info = categories.get(category.getKey());
            xml.append("  <category title=\"").append(escape(info[0])).append("\" dirname=\"").append(escape(category.getKey()))
                    .append("\" icon=\"").append(escape(info[1])).append("\">\n");
            for (String[] file : category.getValue()) {
                xml.append("    <gbf filename=\"").append(escape(file[0])).append("\" title=\"").append(escape(file[1])).append("\"/>\n");
            }
            xml.append("  </category>\n");
        }
        xml.append("</body>\n");
        return StandInServer.Reply.text(200, "text/xml; charset=utf-8", xml.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
