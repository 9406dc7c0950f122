// Stand-in for the app's backend (test class path only): app info (terms and privacy texts), form
// answers and content submissions, kept in StandInStore ("forms", "formFiles", "uploads", "submissions").
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class PagesHandlers {

    private PagesHandlers() {
    }

    /** GET /v1/front/app/{webzine}: the app info of data/appinfo/app.json. */
    static StandInResponse appInfo(StandInRequest request) throws Exception {
        // the app info of the settings served (appinfo/<settings file>), else appinfo/app.json
        JsonNode info = StandInData.readJson("appinfo/" + StandInServer.settingsFile());
        return StandInResponse.json(info != null ? info : StandInData.readJson("appinfo/app.json"));
    }

    /** POST /apiv3/submitForm/{section}: the answers ("datas", a JSON text) are kept; an answer id is given back. */
    static StandInResponse submitForm(StandInRequest request) throws Exception {
        String datas = request.param("datas");
        if (datas == null || datas.isEmpty()) {
            return StandInResponse.json("{\"stat\":\"error\",\"message\":\"No answers were sent.\"}");
        }
        ObjectNode form = StandInData.MAPPER.createObjectNode();
        form.put("section", request.group(1));
        form.set("datas", StandInData.MAPPER.readTree(datas));
        form.put("nbFilesUploaded", request.param("nbFilesUploaded"));
        StandInStore.add("forms", form);
        ObjectNode reply = StandInData.MAPPER.createObjectNode();
        reply.put("stat", "ok");
        reply.put("message", "Thank you, your answers were received.");
        reply.put("id_reponse", form.get("id").asText());
        return StandInResponse.json(reply);
    }

    /** POST /apiv3/submitItemForm/{section}: a file of a sent form (field "file", id_reponse, id_field). */
    static StandInResponse submitItemForm(StandInRequest request) {
        StandInRequest.Upload file = request.uploads().get("file");
        if (file == null || request.param("id_reponse") == null) {
            return StandInResponse.json("{\"stat\":\"error\"}");
        }
        ObjectNode stored = StandInData.MAPPER.createObjectNode();
        stored.put("section", request.group(1));
        stored.put("id_reponse", request.param("id_reponse"));
        stored.put("id_field", request.param("id_field"));
        stored.put("fileName", file.fileName);
        stored.put("size", file.data.length);
        StandInStore.add("formFiles", stored);
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }

    /** POST /apiv3/uploadFile: keeps the file (field "file") and names it; the session cookie ties it to the item sent next. */
    static StandInResponse uploadFile(StandInRequest request) {
        StandInRequest.Upload file = request.uploads().get("file");
        if (file == null || file.data.length == 0) {
            return StandInResponse.json("{\"stat\":\"error\"}");
        }
        ObjectNode stored = StandInData.MAPPER.createObjectNode();
        stored.put("objectName", "upload-" + request.param("filename"));
        stored.put("type", request.param("type"));
        stored.put("contentType", file.contentType);
        stored.put("size", file.data.length);
        StandInStore.add("uploads", stored);
        ObjectNode reply = StandInData.MAPPER.createObjectNode();
        reply.put("stat", "ok");
        reply.putObject("file").put("object_name", stored.get("objectName").asText());
        return StandInResponse.json(reply).header("Set-Cookie", "upload=" + stored.get("id").asText() + "; path=/");
    }

    /** POST /apiv3/submitItem/{section}: a text, or the file uploaded in the session of the cookie. */
    static StandInResponse submitItem(StandInRequest request) {
        String objectName = request.param("submit_object_name");
        if (objectName != null) {
            String cookie = request.header("Cookie");
            boolean known = false;
            for (ObjectNode upload : StandInStore.list("uploads")) {
                known |= objectName.equals(upload.get("objectName").asText()) && ("upload=" + upload.get("id").asText()).equals(cookie);
            }
            if (!known) {
                return StandInResponse.json("{\"stat\":\"error\",\"message\":\"Unknown file.\"}");
            }
        }
        ObjectNode item = StandInData.MAPPER.createObjectNode();
        item.put("section", request.group(1));
        for (String key : new String[]{"submit_text", "submit_user", "submit_item", "submit_object_name"}) {
            item.put(key, request.param(key));
        }
        StandInStore.add("submissions", item);
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }
}
