// Stand-in for the game and account servers: the account jobs (GS server list, login, account, pay; TZ LOGIN, role creation).
package com.dravitia.knight.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * GS: ServerList, Login, CreateUser, Feedback, Binding and the pay methods. TZ: LOGIN (1001 while
 * the user has no role, 2000 once it has one) and role creation (PROTOCOL 2002).
 *
 * <p>GS replies are '|'-separated sections of '^'-separated records of '*'-separated fields, with no
 * trailing newline; whole-body errors are "Error*n" (0 account exists, 1 server error, 4 no game
 * account yet, 5 account and password do not match, 6 no such account).
 */
public class AccountHandlers {

	public static void register(GameServer s) {
		s.onGs("ServerList", AccountHandlers::serverList);
		s.onGs("Login", AccountHandlers::login);
		s.onGs("CreateUser", AccountHandlers::createUser);
		s.onGs("Feedback", AccountHandlers::feedback);
		s.onGs("Binding", AccountHandlers::binding);
		for (String pay : new String[] { "PayOrder", "AliPayOrder", "GfunPayOrder", "DangLePayOrder", "CreateTrade" }) {
			s.onGs(pay, AccountHandlers::payOrder);
		}
		s.onGs("GetDenaTempCredential", AccountHandlers::denaTempCredential);
		s.onGs("GetDenaVerified", AccountHandlers::denaVerified);
		s.onGs("DenaPayOrder", AccountHandlers::denaPayOrder);
		s.onPath("LOGIN", AccountHandlers::tzLogin);
		s.on(2002, AccountHandlers::createRole);
	}

	// ---- GS ----

	/** upgrade|servers; the upgrade section stays empty (no upgrade). */
	static void serverList(Request req, Reply out) {
		StringBuilder sb = new StringBuilder("|");
		for (GameState.Server s : req.state.servers) {
			if (sb.length() > 1) {
				sb.append('^');
			}
			sb.append(s.id).append('*').append(s.name).append('*').append(s.state);
		}
		out.text(sb.toString());
	}

	/**
	 * upgrade|notices|game, or Error*6 (no such account) / Error*4 (no game user on that server)
	 * so that the client creates one. A closed server answers its game section with isOpen=0.
	 */
	static void login(Request req, Reply out) {
		GameState st = req.state;
		GameState.Server server = st.server(req.num("server_id"));
		if (server == null) {
			out.text("Error*1");
			return;
		}
		GameState.Account account = st.accounts.get(req.str("account"));
		if (account == null) {
			if (server.open) {
				out.text("Error*6");
				return;
			}
			account = newAccount(req);
		} else if (!account.password.equals(req.str("password"))) {
			out.text("Error*5");
			return;
		}
		GameState.GameUser user = account.users.get(server.id);
		if (user == null) {
			if (server.open) {
				out.text("Error*4");
				return;
			}
			// A closed server still names the user, so the client can show why it refuses.
			user = st.newGameUser(account, server.id);
		}
		out.text("|" + notices(st) + "|" + gameInfo(req, server, user));
	}

	/** ignored|notices|game; Error*0 when the account already has a game user on that server. */
	static void createUser(Request req, Reply out) {
		GameState st = req.state;
		GameState.Server server = st.server(req.num("server_id"));
		if (server == null || req.str("account") == null || req.str("password") == null) {
			out.text("Error*1");
			return;
		}
		GameState.Account account = st.accounts.get(req.str("account"));
		if (account == null) {
			account = newAccount(req);
		} else if (!account.password.equals(req.str("password"))) {
			out.text("Error*5");
			return;
		}
		if (account.users.containsKey(server.id)) {
			out.text("Error*0");
			return;
		}
		GameState.GameUser user = st.newGameUser(account, server.id);
		out.text("|" + notices(st) + "|" + gameInfo(req, server, user));
	}

	static void feedback(Request req, Reply out) {
		GameState.Account account = checkedAccount(req, out);
		if (account == null) {
			return;
		}
		req.state.feedback.add(account.account + ": " + req.str("content", ""));
		out.text("1");
	}

	/** Binds the account to a new account name and password: 1 done, 0 the name is taken. */
	static void binding(Request req, Reply out) {
		GameState.Account account = checkedAccount(req, out);
		if (account == null) {
			return;
		}
		String name = req.str("new_account");
		String password = req.str("new_password");
		if (name == null || name.isEmpty() || password == null || req.state.accounts.containsKey(name)) {
			out.text("0");
			return;
		}
		GameState.Account bound = new GameState.Account();
		bound.account = name;
		bound.password = password;
		bound.users.putAll(account.users);
		req.state.accounts.put(name, bound);
		account.boundTo = name;
		for (GameState.GameUser u : account.users.values()) {
			u.isBind = 1;
		}
		out.text("1");
	}

	/** Pay orders are recorded and answered unpaid (0). */
	static void payOrder(Request req, Reply out) {
		GameState.Account account = checkedAccount(req, out);
		if (account == null) {
			return;
		}
		GameState.Order order = new GameState.Order();
		order.account = account.account;
		order.method = req.str("method");
		order.params = req.params;
		req.state.orders.add(order);
		out.text("0");
	}

	static void denaTempCredential(Request req, Reply out) {
		GameState.Account account = checkedAccount(req, out);
		if (account == null) {
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		String secret = UUID.randomUUID().toString().replace("-", "");
		req.state.denaTokens.put(token, account.account);
		out.text("oauth_token=" + token + "&oauth_token_secret=" + secret);
	}

	static void denaVerified(Request req, Reply out) {
		GameState.Account account = checkedAccount(req, out);
		if (account == null) {
			return;
		}
		out.text("oauth_verifier=" + md5(account.account + req.str("verifier", "")));
	}

	/**
	 * 1 when the platform transaction is one a test marked as paid (its gold is credited once, and
	 * counts toward the VIP total); else the order stays unpaid: 0.
	 */
	static void denaPayOrder(Request req, Reply out) {
		GameState.Account account = checkedAccount(req, out);
		if (account == null) {
			return;
		}
		GameState.Order order = new GameState.Order();
		order.account = account.account;
		order.method = "DenaPayOrder";
		order.params = req.params;
		req.state.orders.add(order);
		Integer gold = req.state.paidTransactions.remove(req.str("trans_id", ""));
		GameState.GameUser user = account.users.get(req.num("server_id"));
		GameState.Role role = user != null ? req.state.roleOfUser(user.gameId) : null;
		if (gold == null || role == null) {
			out.text("0");
			return;
		}
		order.paid = true;
		role.gold += gold;
		role.totalPay += gold;
		role.vip = Math.max(role.vip, PayHandlers.vipLevel(req.state, role.totalPay));
		out.text("1");
	}

	// ---- TZ ----

	/**
	 * userId, check, timestamp from the GS game info. Binds the request's session (or a new one,
	 * sent as Set-Cookie) to the user and answers 1001 (no role) or 2000 (role exists). A user id
	 * the account server never handed out is taken as it is (the client's test login).
	 */
	static void tzLogin(Request req, Reply out) {
		GameState st = req.state;
		int userId = req.num("userId");
		GameState.GameUser user = st.users.get(userId);
		if (userId <= 0) {
			throw new Refusal(GameState.LOGIN_REFUSED);
		} else if (user == null) {
			user = new GameState.GameUser();
			user.gameId = userId;
			user.serverId = st.servers.get(st.servers.size() - 1).id;
			st.users.put(userId, user);
			st.nextGameId = Math.max(st.nextGameId, userId + 1);
		} else if (user.validCode != null && !user.validCode.equals(req.str("check"))) {
			throw new Refusal(GameState.LOGIN_REFUSED);
		}
		String session = req.session != null ? req.session : GameServer.newSession();
		st.sessions.put(session, userId);
		st.lastLoginUser = userId;
		out.setCookie = GameServer.COOKIE_NAME + "=" + session + "; Path=/";
		out.protocol(st.roleOfUser(userId) == null ? GameState.LOGIN_NO_ROLE : GameState.LOGIN_OK);
	}

	/**
	 * ROLE_NAME, HERO_ID (the game id), SHAPE (look 1..4). 1002 the user has a role, 9010 empty name,
	 * 9000 name too long, 1123 characters the client's records cannot carry, 1000 name taken, 1203
	 * no such look.
	 */
	static void createRole(Request req, Reply out) {
		GameState st = req.state;
		GameState.GameUser user = req.user != null ? req.user : st.users.get(req.num("HERO_ID"));
		if (user == null) {
			throw new Refusal(GameState.NO_ROLE);
		}
		if (st.roleOfUser(user.gameId) != null) {
			throw new Refusal(1002);
		}
		String name = req.str("ROLE_NAME", "").trim();
		if (name.isEmpty()) {
			throw new Refusal(9010);
		}
		if (name.length() > GameState.NAME_MAX) {
			throw new Refusal(9000);
		}
		if (!name.matches("[^|*^#;\\p{Cntrl}]+")) {
			throw new Refusal(1123);
		}
		if (st.roleByName(name) != null) {
			throw new Refusal(1000);
		}
		int shape = req.num("SHAPE");
		if (shape < 1 || shape > 4) {
			throw new Refusal(1203);
		}
		st.newRole(user, name, shape);
	}

	// ---- helpers ----

	private static GameState.Account newAccount(Request req) {
		GameState.Account account = new GameState.Account();
		account.account = req.str("account");
		account.password = req.str("password");
		req.state.accounts.put(account.account, account);
		return account;
	}

	/** The request's account when the password matches; else writes Error*5 and returns null. */
	private static GameState.Account checkedAccount(Request req, Reply out) {
		GameState.Account account = req.state.accounts.get(req.str("account"));
		if (account == null || !account.password.equals(req.str("password"))) {
			out.text("Error*5");
			return null;
		}
		return account;
	}

	private static String notices(GameState st) {
		StringBuilder sb = new StringBuilder();
		for (GameState.Notice n : st.notices) {
			if (sb.length() > 0) {
				sb.append('^');
			}
			sb.append(n.content).append('*').append(n.url).append('*').append(n.date);
		}
		return sb.toString();
	}

	/**
	 * gameUrl*gameID*timeSpan*validCode*otherTalkTime*privateTalkTime*serverToast*isOpen*isBind.
	 * Each login hands out a new timeSpan and validCode, which the TZ LOGIN must echo.
	 */
	private static String gameInfo(Request req, GameState.Server server, GameState.GameUser user) {
		GameState st = req.state;
		user.timeSpan = st.now();
		user.validCode = md5(user.gameId + "" + user.timeSpan + UUID.randomUUID());
		return "http://127.0.0.1:" + st.port + GameServer.TZ_PATH + "*" + user.gameId + "*" + user.timeSpan + "*"
				+ user.validCode + "*" + st.otherTalkTime + "*" + st.privateTalkTime + "*" + server.toast + "*"
				+ (server.open ? 1 : 0) + "*" + user.isBind;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
