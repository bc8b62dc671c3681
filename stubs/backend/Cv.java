package backend;

import static backend.BackendStub.array;
import static backend.BackendStub.error;
import static backend.BackendStub.find;
import static backend.BackendStub.ok;
import static backend.BackendStub.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the backend stand-in: the member's CV parts (jobseekers/cv_part, add_, edit_ and
 * delete_cv_part), kept under "cv" in the member's account. A part is a list of entries or, for
 * the parts that have no add or delete call, a single object.
 */
final class Cv {

    /**
     * Path part, the id key the app reads, the id key it sends on edit and delete when that differs,
     * then the fields it writes under one key and reads under another (written=read).
     */
    private static final String[][] PARTS = {
        {"education", "id_pddk", "id_pddk"},
        {"foreignlanguage", "id_bahasa", "id_bahasa_asing"},
        {"courses", "id_kursus", "id_data", "tahun=thn"},
        {"work", "id_pekerjaan", "id_pekerjaan"},
        {"achievement", "id_prestasi", "id_data"},
        {"organization", "id_org", "id_data"},
        {"recommendation", "id_rek", "id_data"},
        {"portofolio", "id_portofolio", "id_data"},
        {"skill", "id_keahlian", "id_data"},
        {"english", "id_bhs_inggris", "id_data"},
        {"character", "id_karakter", "id_data"},
        {"public", "id_member_detail", "id_data"},
    };

    /** Parts whose entities hold their ids as text, and parts whose entities carry id_member. */
    private static final String TEXT_IDS = "organization public";
    private static final String MEMBER_IDS =
            "courses work achievement organization recommendation skill english character";

    /** Fields the stand-in works out itself, which an entry sent by the app doesn't set. */
    private static final String[] DERIVED = {"id_member", "industri_deskripsi", "kategori_posisi_deskripsi",
        "verification_status"};

    private Cv() {
    }

    static JsonObject part(JsonObject account, String part) {
        return account.getAsJsonObject("cv").getAsJsonObject(part);
    }

    static JsonObject verification(JsonObject account) {
        return part(account, "public").getAsJsonObject("verification_status");
    }

    private static String[] config(String part) {
        for (String[] config : PARTS) {
            if (config[0].equals(part)) {
                return config;
            }
        }
        return null;
    }

    static JsonObject get(JsonObject account, String part) {
        JsonElement data = account.getAsJsonObject("cv").get(part);
        if (data == null) {
            return null;
        }
        if (part.equals("work")) {
            data = data.deepCopy();
            for (JsonElement work : data.getAsJsonArray()) {
                JsonObject entry = work.getAsJsonObject();
                entry.addProperty("industri_deskripsi",
                        text(find(array("industries"), "id_bidang", text(entry, "industri")), "deskripsi"));
                entry.addProperty("kategori_posisi_deskripsi", text(find(array("position_categories"),
                        "id_kat_posisi", text(entry, "kategori_posisi")), "deskripsi"));
            }
        }
        return ok(data);
    }

    static JsonObject add(JsonObject account, String part, JsonObject body) {
        String[] config = config(part);
        JsonElement entries = account.getAsJsonObject("cv").get(part);
        if (config == null || entries == null || !entries.isJsonArray()) {
            return null;
        }
        JsonObject entry = fields(config, body);
        newIds(account, config, entry);
        entries.getAsJsonArray().add(entry);
        return ok("Data added");
    }

    static JsonObject edit(JsonObject account, String part, BackendStub.Call c) {
        JsonObject cv = account.getAsJsonObject("cv");
        if (part.equals("shortprofile")) {
            JsonObject summary = new JsonObject();
            summary.addProperty("profil", c.params.get("profil"));
            cv.add(part, summary);
            return ok("Profile summary saved");
        }
        String[] config = config(part);
        if (config == null) {
            return null;
        }
        JsonElement stored = cv.get(part);
        JsonObject entry;
        if (stored != null && stored.isJsonArray()) {
            entry = find(stored.getAsJsonArray(), config[1], sentId(config, c.body));
            if (entry == null) {
                return error("This entry no longer exists");
            }
        } else if (stored != null && stored.isJsonObject()) {
            entry = stored.getAsJsonObject();
        } else {
            entry = new JsonObject();
            newIds(account, config, entry);
            cv.add(part, entry);
        }
        String email = text(entry, "email");
        String phone = text(entry, "phone_number");
        for (Map.Entry<String, JsonElement> field : fields(config, c.body).entrySet()) {
            entry.add(field.getKey(), field.getValue());
        }
        if (part.equals("public")) {
            // A changed address has to be verified again.
            if (!String.valueOf(email).equals(text(entry, "email"))) {
                verification(account).addProperty("email_status", 0);
            }
            if (!String.valueOf(phone).equals(text(entry, "phone_number"))) {
                verification(account).addProperty("phone_status", 0);
            }
        }
        return ok("Data saved");
    }

    static JsonObject delete(JsonObject account, String part, JsonObject body) {
        String[] config = config(part);
        JsonElement entries = account.getAsJsonObject("cv").get(part);
        if (config == null || entries == null || !entries.isJsonArray()) {
            return null;
        }
        JsonObject entry = find(entries.getAsJsonArray(), config[1], sentId(config, body));
        if (entry == null) {
            return error("This entry no longer exists");
        }
        entries.getAsJsonArray().remove(entry);
        return ok("Data deleted");
    }

    /** The id of the entry the app means: under the key it sends, else id_data, else the key it reads. */
    private static String sentId(String[] config, JsonObject body) {
        for (String key : new String[] {config[2], "id_data", config[1]}) {
            String id = text(body, key);
            if (id != null && !id.isEmpty() && !id.equals("0")) {
                return id;
            }
        }
        return "";
    }

    /** The fields of an entry sent by the app, without ids, each under the key the app reads. */
    private static JsonObject fields(String[] config, JsonObject body) {
        JsonObject fields = body.deepCopy();
        fields.remove("id_data");
        fields.remove(config[1]);
        fields.remove(config[2]);
        for (String derived : DERIVED) {
            fields.remove(derived);
        }
        for (int i = 3; i < config.length; i++) {
            String[] pair = config[i].split("=");
            if (fields.has(pair[0])) {
                fields.add(pair[1], fields.remove(pair[0]));
            }
        }
        return fields;
    }

    /** Gives a new entry the next id of its part and, where its entity has one, the member's id. */
    private static void newIds(JsonObject account, String[] config, JsonObject entry) {
        setId(entry, config[1], nextId(config), config[0]);
        if (MEMBER_IDS.contains(config[0])) {
            setId(entry, "id_member", Integer.parseInt(text(account, "id")), config[0]);
        }
    }

    private static void setId(JsonObject entry, String key, int id, String part) {
        if (TEXT_IDS.contains(part)) {
            entry.addProperty(key, String.valueOf(id));
        } else {
            entry.addProperty(key, id);
        }
    }

    /** One more than the highest id the part has in any account. */
    private static int nextId(String[] config) {
        int max = 0;
        for (JsonElement account : array("accounts")) {
            JsonElement stored = account.getAsJsonObject().getAsJsonObject("cv").get(config[0]);
            JsonArray entries = new JsonArray();
            if (stored != null && stored.isJsonArray()) {
                entries = stored.getAsJsonArray();
            } else if (stored != null && stored.isJsonObject()) {
                entries.add(stored);
            }
            for (JsonElement entry : entries) {
                String id = text(entry.getAsJsonObject(), config[1]);
                max = Math.max(max, id == null ? 0 : Integer.parseInt(id));
            }
        }
        return max + 1;
    }
}
