/*
 * Stand-in for the league portal's REST API, which can't be had here: a small working replacement
 * that serves the calls the app makes, from state kept in memory and seeded from
 * stubs/portal-data.json. Every reply is computed from that state. Image requests answer 404.
 *
 * Run: mvn -q test-compile exec:java@portal (port from -Dportal.port or PORTAL_PORT, 8089 if unset).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class LeaguePortal {
    private static final String BASE = "/api/cpl_team/";
    private static final String[] PLAYING_STATUS = {"No Status", "Batsman", "Bowler", "All Rounder"};

    private final HttpServer server;
    private final String dataFile;
    private final Random random = new Random();
    private JsonObject state;
    /** Saved squads, keyed "tournament_id:team_id" and "match_id:team_id". */
    private Map<String, JsonArray> tournamentSquads, matchSquads;
    /** Verification codes of players added here, by player id. */
    private Map<Integer, String> codes;

    /** A request the portal refuses: answered with status false and this message. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    public LeaguePortal(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.createContext("/", exchange -> send(exchange, 404, "not found"));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        String port = System.getProperty("portal.port", System.getenv().getOrDefault("PORTAL_PORT", "8089"));
        LeaguePortal portal = new LeaguePortal(Integer.parseInt(port),
                System.getProperty("portal.data", "stubs/portal-data.json"));
        System.out.println("League portal stand-in at http://127.0.0.1:" + portal.getPort() + BASE);
        System.out.println("Start the app with -Dportal.port=" + portal.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops every change and reads the seed data again. */
    public synchronized void reset() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        tournamentSquads = seedSquads("tournament_squads", "tournament_id");
        matchSquads = seedSquads("match_squads", "match_id");
        codes = new HashMap<>();
    }

    private Map<String, JsonArray> seedSquads(String name, String key) {
        Map<String, JsonArray> squads = new HashMap<>();
        for (JsonElement e : state.getAsJsonArray(name)) {
            JsonObject seed = e.getAsJsonObject();
            JsonArray ids = seed.getAsJsonArray("players"), squad = new JsonArray();
            for (int i = 0; i < ids.size(); i++) {
                JsonObject row = playerRow(find("players", ids.get(i).getAsInt()));
                boolean captain = ids.get(i).getAsInt() == seed.get("captain").getAsInt();
                boolean keeper = ids.get(i).getAsInt() == seed.get("keeper").getAsInt();
                int role = captain && keeper ? 4 : captain ? 1 : keeper ? 2 : i == 11 && key.equals("match_id") ? 5 : 3;
                row.addProperty("role_id", role);
                row.addProperty("player_role", new String[]{"", "Captain", "Wicket Keeper", "Player", "CaptainKeeper", "12th Man"}[role]);
                row.addProperty("kit_size_id", 3);
                row.addProperty("shirt_number", String.valueOf(i + 1));
                squad.add(row);
            }
            squads.put(seed.get(key).getAsInt() + ":" + seed.get("team_id").getAsInt(), squad);
        }
        return squads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject reply;
        synchronized (this) {
            try {
                if (!path.equals("authentication/login") && account(exchange.getRequestHeaders().getFirst("Authorization")) == null) {
                    throw new Refused("Unauthorized");
                }
                reply = route(path, params);
                reply.addProperty("status", true);
            } catch (Refused e) {
                reply = new JsonObject();
                reply.addProperty("status", false);
                reply.addProperty("message", e.getMessage());
            } catch (RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("status", false);
                reply.addProperty("message", "Bad request: " + e.getMessage());
            }
        }
        send(exchange, 200, reply.toString());
    }

    private JsonObject route(String path, Map<String, String> p) {
        JsonObject reply = new JsonObject();
        switch (path) {
            case "authentication/login": {
                JsonObject account = null;
                for (JsonElement e : state.getAsJsonArray("accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("email").getAsString().equals(p.get("email")) && a.get("password").getAsString().equals(p.get("password"))) {
                        account = a;
                    }
                }
                if (account == null) throw new Refused("Invalid email or password");
                reply.addProperty("user_type", account.get("user_type").getAsString());
                if (account.has("team_id")) reply.add("team", teamUser(find("teams", account.get("team_id").getAsInt())));
                if (account.has("player_id")) reply.add("player", playerUser(find("players", account.get("player_id").getAsInt())));
                return reply;
            }
            case "home/team/team": {
                int team = find("teams", id(p, "id")).get("id").getAsInt();
                JsonObject stats = homeData(reply, team);
                stats.addProperty("players_count", players(team).size());
                int wins = 0, lost = 0;
                for (JsonElement e : state.getAsJsonArray("matches")) {
                    JsonObject m = e.getAsJsonObject();
                    int winner = m.get("winner_team_id").getAsInt();
                    if (plays(m, team) && winner != 0) {
                        if (winner == team) wins++;
                        else lost++;
                    }
                }
                stats.addProperty("wins_count", wins);
                stats.addProperty("lost_count", lost);
                return reply;
            }
            case "home/team/player":
                homeData(reply, find("players", id(p, "id")).get("team_id").getAsInt());
                return reply;
            case "tournaments": {
                int team = "team".equals(p.get("user_type")) ? find("teams", id(p, "id")).get("id").getAsInt()
                        : find("players", id(p, "id")).get("team_id").getAsInt();
                reply.add("tournaments", tournaments(team));
                return reply;
            }
            case "tournaments/about": {
                JsonObject about = new JsonObject();
                about.add("club_name", find("tournaments", id(p, "tournament_id")).get("club_name"));
                reply.add("about", about);
                return reply;
            }
            case "tournaments/teams": {
                JsonArray teams = new JsonArray();
                for (JsonElement t : find("tournaments", id(p, "tournament_id")).getAsJsonArray("teams")) {
                    JsonObject team = find("teams", t.getAsInt()), row = new JsonObject();
                    row.add("id", team.get("id"));
                    row.add("name", team.get("name"));
                    row.addProperty("player_count", String.valueOf(players(t.getAsInt()).size()));
                    row.add("image", team.get("image"));
                    teams.add(row);
                }
                reply.add("teams", teams);
                return reply;
            }
            case "tournaments/squad": {
                JsonObject tournament = find("tournaments", id(p, "tournament_id"));
                int team = find("teams", id(p, "team_id")).get("id").getAsInt();
                reply.add("squad_submission_date", tournament.get("squad_submission_date"));
                reply.add("squad", tournamentSquads.getOrDefault(tournament.get("id") + ":" + team, new JsonArray()));
                return reply;
            }
            case "tournaments/save_squad": {
                JsonObject tournament = find("tournaments", id(p, "tournament_id"));
                int team = find("teams", id(p, "team_id")).get("id").getAsInt();
                if (!tournament.getAsJsonArray("teams").contains(new JsonPrimitive(team))) {
                    throw new Refused("The team does not play this tournament");
                }
                tournamentSquads.put(tournament.get("id") + ":" + team, JsonParser.parseString(p.get("players")).getAsJsonArray());
                reply.addProperty("message", "Squad saved");
                return reply;
            }
            case "tournaments/accept_invitation": {
                JsonObject tournament = find("tournaments", id(p, "tournament_id"));
                int team = find("teams", id(p, "team_id")).get("id").getAsInt();
                for (JsonElement e : state.getAsJsonArray("invitations")) {
                    JsonObject invitation = e.getAsJsonObject();
                    if (invitation.get("team_id").getAsInt() == team && invitation.get("tournament_id").equals(tournament.get("id"))) {
                        if (invitation.get("invitation_status").getAsString().equals("1")) throw new Refused("Invitation already accepted");
                        invitation.addProperty("invitation_status", "1");
                        tournament.getAsJsonArray("teams").add(team);
                        reply.addProperty("message", "Invitation accepted");
                        return reply;
                    }
                }
                throw new Refused("No invitation for this team");
            }
            case "matches": {
                int tournament = find("tournaments", id(p, "tournament_id")).get("id").getAsInt();
                JsonArray matches = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("matches")) {
                    if (e.getAsJsonObject().get("tournament_id").getAsInt() == tournament) matches.add(matchRow(e.getAsJsonObject()));
                }
                reply.add("matches", matches);
                return reply;
            }
            case "matches/squad": {
                JsonObject match = find("matches", id(p, "match_id"));
                reply.add("team_1_squad", matchSquads.getOrDefault(match.get("id") + ":" + match.get("first_team_id"), new JsonArray()));
                reply.add("team_2_squad", matchSquads.getOrDefault(match.get("id") + ":" + match.get("second_team_id"), new JsonArray()));
                return reply;
            }
            case "matches/save_squad": {
                JsonObject match = find("matches", id(p, "match_id"));
                int team = find("teams", id(p, "team_id")).get("id").getAsInt();
                if (!plays(match, team)) throw new Refused("The team does not play this match");
                matchSquads.put(match.get("id") + ":" + team, JsonParser.parseString(p.get("players")).getAsJsonArray());
                reply.addProperty("message", "Squad saved");
                return reply;
            }
            case "players":
                reply.add("players", players(find("teams", id(p, "team_id")).get("id").getAsInt()));
                return reply;
            case "players/add": {
                int team = find("teams", id(p, "team_id")).get("id").getAsInt();
                for (String field : new String[]{"name", "email", "contact"}) {
                    if (p.getOrDefault(field, "").isEmpty()) throw new Refused("The " + field + " is required");
                }
                int next = 0;
                for (JsonElement e : state.getAsJsonArray("players")) {
                    JsonObject player = e.getAsJsonObject();
                    if (player.get("email").getAsString().equalsIgnoreCase(p.get("email"))) throw new Refused("Email already registered");
                    next = Math.max(next, player.get("id").getAsInt() + 1);
                }
                JsonObject player = new JsonObject();
                player.addProperty("id", next);
                player.addProperty("team_id", team);
                player.addProperty("name", p.get("name"));
                player.addProperty("email", p.get("email"));
                player.addProperty("contact", p.get("contact"));
                player.addProperty("image", "");
                player.addProperty("playing_status", 0);
                player.addProperty("batting_style", 0);
                player.addProperty("bowling_style", 0);
                player.addProperty("status", 0);
                state.getAsJsonArray("players").add(player);
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(next, code);
                // A real portal would text this code to the player.
                System.out.println("Verification code for player " + next + " (" + p.get("contact") + "): " + code);
                reply.addProperty("player_id", next);
                reply.addProperty("message", "Player added");
                return reply;
            }
            case "notifications": {
                // The app sends a signed-in player's own id here; invitations are the teams' alone.
                int team = id(p, "team_id");
                if (exists("players", team)) team = 0;
                else find("teams", team);
                JsonArray notifications = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("invitations")) {
                    JsonObject invitation = e.getAsJsonObject();
                    if (invitation.get("team_id").getAsInt() != team) continue;
                    JsonObject tournament = find("tournaments", invitation.get("tournament_id").getAsInt()), row = new JsonObject();
                    String name = tournament.get("tournament_name").getAsString();
                    row.add("tournament_id", tournament.get("id"));
                    row.addProperty("title", "Invitation: " + name);
                    row.addProperty("message", tournament.get("club_name").getAsString() + " invites your team to " + name);
                    row.add("invitation_status", invitation.get("invitation_status"));
                    row.add("created_date", invitation.get("created_date"));
                    row.addProperty("image", "");
                    row.addProperty("type", "tournament_invitation");
                    row.addProperty("term_condition", "<p>Squads are due by <b>" + tournament.get("squad_submission_date").getAsString()
                            + "</b>. Teams follow the rules of " + tournament.get("club_name").getAsString() + ".</p>");
                    notifications.add(row);
                }
                reply.add("notifications", notifications);
                return reply;
            }
            case "authentication/verify_player": {
                JsonObject player = find("players", id(p, "player_id"));
                String code = codes.get(player.get("id").getAsInt());
                if (code == null || !code.equals(p.get("code"))) throw new Refused("Invalid verification code");
                player.addProperty("status", 1);
                codes.remove(player.get("id").getAsInt());
                reply.addProperty("message", "Player verified");
                return reply;
            }
            case "authentication/edit_profile":
            case "authentication/edit_team_profile": {
                boolean team = path.endsWith("team_profile");
                JsonObject user = find(team ? "teams" : "players", id(p, "user_id"));
                JsonObject account = null;
                for (JsonElement e : state.getAsJsonArray("accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.has(team ? "team_id" : "player_id") && a.get(team ? "team_id" : "player_id").equals(user.get("id"))) account = a;
                }
                if (account == null || !account.get("password").getAsString().equals(p.get("password"))) throw new Refused("Wrong password");
                if (!team) {
                    for (String field : new String[]{"playing_status", "batting_style", "bowling_style"}) {
                        user.addProperty(field, Integer.parseInt(p.get(field)));
                    }
                }
                reply.add("data", team ? teamUser(user) : playerUser(user));
                reply.addProperty("message", "Profile saved");
                return reply;
            }
            default:
                throw new Refused("Unknown call " + path);
        }
    }

    /** Fills the home reply for a team and returns its stats, which hold the two counts. */
    private JsonObject homeData(JsonObject reply, int team) {
        JsonArray tournaments = tournaments(team), matches = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("matches")) {
            if (plays(e.getAsJsonObject(), team)) matches.add(matchRow(e.getAsJsonObject()));
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("tournament_count", tournaments.size());
        stats.addProperty("matches_count", matches.size());
        reply.add("stats", stats);
        reply.add("tournaments", tournaments);
        reply.add("matches", matches);
        return stats;
    }

    private JsonArray tournaments(int team) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("tournaments")) {
            JsonObject t = e.getAsJsonObject(), row = new JsonObject();
            if (!t.getAsJsonArray("teams").contains(new JsonPrimitive(team))) continue;
            for (String field : new String[]{"id", "tournament_name", "logo", "starting_date", "tournament_status"}) {
                row.add(field, t.get(field));
            }
            row.addProperty("team_count", t.getAsJsonArray("teams").size());
            list.add(row);
        }
        return list;
    }

    private JsonArray players(int team) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("players")) {
            if (e.getAsJsonObject().get("team_id").getAsInt() == team) list.add(playerRow(e.getAsJsonObject()));
        }
        return list;
    }

    private static boolean plays(JsonObject match, int team) {
        return match.get("first_team_id").getAsInt() == team || match.get("second_team_id").getAsInt() == team;
    }

    private JsonObject matchRow(JsonObject m) {
        JsonObject row = m.deepCopy(), first = find("teams", m.get("first_team_id").getAsInt()),
                second = find("teams", m.get("second_team_id").getAsInt());
        row.remove("winner_team_id");
        row.add("tournament_name", find("tournaments", m.get("tournament_id").getAsInt()).get("tournament_name"));
        row.add("first_team_name", first.get("name"));
        row.add("second_team_name", second.get("name"));
        row.add("first_team_logo", first.get("image"));
        row.add("second_team_logo", second.get("image"));
        return row;
    }

    private static JsonObject teamUser(JsonObject team) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"id", "name", "email", "contact", "image"}) user.add(field, team.get(field));
        return user;
    }

    private static JsonObject playerUser(JsonObject player) {
        JsonObject user = teamUser(player);
        for (String field : new String[]{"playing_status", "batting_style", "bowling_style"}) user.add(field, player.get(field));
        return user;
    }

    private static JsonObject playerRow(JsonObject player) {
        JsonObject row = new JsonObject();
        row.add("id", player.get("id"));
        row.add("player_name", player.get("name"));
        row.addProperty("playing_status", PLAYING_STATUS[player.get("playing_status").getAsInt()]);
        row.add("image", player.get("image"));
        row.add("status", player.get("status"));
        return row;
    }

    private boolean exists(String list, int id) {
        return lookup(list, id) != null;
    }

    private JsonObject find(String list, int id) {
        JsonObject found = lookup(list, id);
        if (found == null) throw new Refused("No such " + list.substring(0, list.length() - 1) + ": " + id);
        return found;
    }

    private JsonObject lookup(String list, int id) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static int id(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            throw new Refused("The " + name + " is missing or not a number");
        }
    }

    /** The account that a "Basic base64(email:password)" header names, or null. */
    private JsonObject account(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (decoded.equals(a.get("email").getAsString() + ":" + a.get("password").getAsString())) return a;
        }
        return null;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
