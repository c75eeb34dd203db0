// Stand-in for the ad server: the ad SDK's full-screen config, featured game, more-games page and their images, on 127.0.0.1.
package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.doodlemobile.gamecenter.storage.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AdServerStandIn
{
	/* The games it promotes: image name, package, game name, company name. */
	private static final String[][] GAMES =
	{
		{ "promo1", "com.example.promo1", "Promo One", "Example Studio" },
		{ "promo2", "com.example.promo2", "Promo Two", "Example Studio" },
	};

	private static HttpServer server = null;
	private static String baseUrl = null;

	/**
	 * Starts the server once, on a free loopback port, and returns its base address (http://127.0.0.1:port).
	 */
	public static synchronized String start() throws IOException
	{
		if(server == null)
		{
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", AdServerStandIn::handle);
			// started from a daemon thread, so that its dispatcher thread is a daemon too and never keeps a run alive
			final Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			try
			{
				starter.join();
			}
			catch (InterruptedException interrupted)
			{
				throw new IOException(interrupted);
			}
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		}

		return baseUrl;
	}

	private static void handle(final HttpExchange exchange) throws IOException
	{
		final String path = exchange.getRequestURI().getPath();
		String type = "text/plain";
		byte[] body = null;
		int status = 200;

		try
		{
			if(path.equals("/feature_server_v3/featurescreen"))
			{
				body = featureScreen(form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
			}
			else if(path.equals("/feature1"))
			{
				body = feature().getBytes("UTF-8");
				type = "application/json";
			}
			else if(path.equals("/moregames"))
			{
				body = moreGames().getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			}
			else if(path.startsWith("/img/") && path.endsWith(".jpg"))
			{
				body = image(path.substring(5, path.length() - 4));
				type = "image/jpeg";
			}
		}
		catch (Exception error)
		{
			error.printStackTrace();
			status = 500;
		}

		if(body == null)
		{
			exchange.sendResponseHeaders(status == 200 ? 404 : status, -1);
		}
		else
		{
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
		}

		exchange.close();
	}

	private static Map<String, String> form(final String text) throws Exception
	{
		final Map<String, String> params = new HashMap<String, String>();

		for(String pair : text.split("&"))
		{
			final int eq = pair.indexOf('=');
			if(eq > 0)
			{
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		return params;
	}

	/**
	 * The full-screen config: the request's api name comes DES-encrypted, and the whole answer goes back the same way,
	 * through the SDK's own DesCipher, so both ends speak one protocol.
	 */
	private static byte[] featureScreen(final Map<String, String> params) throws Exception
	{
		final JSONObject answer = new JSONObject();
		final String api = DesCipher.decrypt(params.get("api"));

		if(api.equals("DownloadScreenImageAPI"))
		{
			final String[] game = promoted(params.get("pi"));
			final JSONObject ad = new JSONObject();
			ad.put("marketuri", "market://details?id=" + game[1]);
			ad.put("featureuri", baseUrl + "/img/" + game[0] + ".jpg");
			answer.put("code", 0);
			answer.put("msg", new JSONArray().put(ad).toString());
		}
		else
		{
			answer.put("code", 1);
			answer.put("msg", "unknown api");
		}

		return DesCipher.encrypt(answer.toString()).getBytes("UTF-8");
	}

	/**
	 * The first game that is not the asking app (pi is its package followed by '=').
	 */
	private static String[] promoted(final String pi)
	{
		for(String[] game : GAMES)
		{
			if(!(game[1] + "=").equals(pi))
			{
				return game;
			}
		}

		return GAMES[0];
	}

	private static String feature() throws Exception
	{
		final String[] game = GAMES[0];
		final JSONObject json = new JSONObject();
		json.put("marketuri", "market://details?id=" + game[1]);
		json.put("gamename", game[2]);
		json.put("companyname", game[3]);
		json.put("imageuri", baseUrl + "/img/" + game[0] + "_icon.jpg");
		return json.toString();
	}

	private static String moreGames()
	{
		final StringBuilder page = new StringBuilder("<html><body><h1>More Games</h1>");

		for(String[] game : GAMES)
		{
			page.append("<p><a href=\"market://details?id=").append(game[1]).append("\"><img src=\"/img/").append(game[0])
					.append("_icon.jpg\"/> ").append(game[2]).append("</a> ").append(game[3]).append("</p>");
		}

		return page.append("</body></html>").toString();
	}

	/**
	 * A solid-colour JPEG for one of the games: name is its image name, plus _l (landscape) or _icon.
	 */
	private static byte[] image(final String name) throws IOException
	{
		for(int i = 0; i < GAMES.length; i++)
		{
			final String id = GAMES[i][0];
			int width;
			int height;

			if(name.equals(id))
			{
				width = 480;
				height = 800;
			}
			else if(name.equals(id + "_l"))
			{
				width = 800;
				height = 480;
			}
			else if(name.equals(id + "_icon"))
			{
				width = 72;
				height = 72;
			}
			else
			{
				continue;
			}

			final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			final Graphics2D g = image.createGraphics();
			g.setColor(i == 0 ? new Color(0x3366cc) : new Color(0xcc6633));
			g.fillRect(0, 0, width, height);
			g.dispose();

			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", out);
			return out.toByteArray();
		}

		return null;
	}
}
