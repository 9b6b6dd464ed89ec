package portmaster;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a PortMaster unit (a device, not rebuilt here). It keeps the unit's state and
 * serves its console on TCP port 23 of one loopback address: the login "!root" with the unit's
 * password, then `version`, `show config` (the whole configuration as the commands that set it),
 * the set/add/reset commands the model sends, and `quit`. It prints each command it receives.
 * With --bootp it has no address yet: it accepts connections but says nothing, and sends a BootP
 * request with its MAC every 2 s from port 68 to the BootP server's port 67 until a reply with its
 * MAC gives it its address (yiaddr), where it then answers.
 *
 * java -cp target/classes portmaster.PortMasterStandIn --address 127.0.0.5 [--type PM-2e]
 *   [--version 3.9] [--ports 10] [--password P] [--user NAME]... [--mac 00:c0:05:00:00:01]
 *   [--bootp] [--bootp-server ADDR]
 */
public class PortMasterStandIn
{
	/** An async port's settings and their values on a fresh unit. */
	static final String[] PORT_DEFAULTS = {"network", "dial_in", "port_type", "login", "device", "none",
		"service_device", "none", "modem", "on", "host", "default", "rts/cts", "off", "xon/xoff", "on",
		"parity", "none", "prompt", "login:", "speed1", "9600", "speed2", "19200", "speed3", "38400",
		"extended", "off"};

	private String m_type = "PM-2e";
	private String m_version = "3.9";
	private InetAddress m_address;
	private byte[] m_mac = {0x00, (byte)0xc0, 0x05, 0x00, 0x00, 0x01};
	private InetAddress m_bootpServer;
	/** The configuration: each setting command without its value, to the value (null: unset). */
	private final Map<String, String> m_config = new LinkedHashMap<>();

	private volatile boolean m_silent;
	private volatile boolean m_stopped;
	private volatile ServerSocket m_server;
	private volatile DatagramSocket m_bootpSocket;
	private final List<Socket> m_sessions = new ArrayList<>();

	public PortMasterStandIn(String... args) throws IOException
	{
		int ports = 10;
		String password = null;
		List<String> users = new ArrayList<>();
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("--bootp"))
			{
				m_silent = true;
				continue;
			}
			if (i + 1 == args.length)
				throw new IllegalArgumentException(args[i] + " needs a value");
			String value = args[++i];
			switch (args[i - 1])
			{
			case "--address": m_address = InetAddress.getByName(value); break;
			case "--type": m_type = value; break;
			case "--version": m_version = value; break;
			case "--ports": ports = Integer.parseInt(value); break;
			case "--password": password = value; break;
			case "--user": users.add(value); break;
			case "--bootp-server": m_bootpServer = InetAddress.getByName(value); break;
			case "--mac":
				String[] octets = value.split(":");
				for (int b = 0; b < 6; b++)
					m_mac[b] = (byte)Integer.parseInt(octets[b], 16);
				break;
			default: throw new IllegalArgumentException("Unknown option " + args[i - 1]);
			}
		}
		if (m_address == null)
			throw new IllegalArgumentException("--address is required");
		if (m_bootpServer == null)
			m_bootpServer = InetAddress.getLocalHost();
		m_config.put("set password", password);
		m_config.put("set pmconsole", "1");
		m_config.put("set ether0 address", m_silent ? "0.0.0.0" : m_address.getHostAddress());
		m_config.put("set ether0 netmask", "255.255.255.0");
		m_config.put("set ether0 broadcast", "high");
		m_config.put("set ether0 rip", "off");
		m_config.put("set choicenet server", "0.0.0.0");
		m_config.put("set choicenet alternate", "0.0.0.0");
		m_config.put("set choicenet secret", "");
		for (int p = 0; p < ports; p++)
			for (int k = 0; k < PORT_DEFAULTS.length; k += 2)
				m_config.put("set s" + p + " " + PORT_DEFAULTS[k], PORT_DEFAULTS[k + 1]);
		for (String user : users)
			apply("add user " + user);
	}

	public static void main(String[] args) throws IOException
	{
		try
		{
			new PortMasterStandIn(args).start();
		}
		catch (IllegalArgumentException ex)
		{
			System.err.println(ex.getMessage());
			System.err.println("usage: PortMasterStandIn --address A [--type T] [--version V] [--ports N]"
				+ " [--password P] [--user NAME]... [--mac 00:c0:05:..] [--bootp] [--bootp-server ADDR]");
			System.exit(2);
		}
	}

	/** Listens on port 23 of its address and, in BootP mode, starts asking for its address. */
	public void start() throws IOException
	{
		m_server = listen(m_address);
		log("listening on port 23" + (m_silent ? ", silent until a BootP reply" : ""));
		new Thread(this::accept, "standin-accept").start();
		if (m_silent)
			new Thread(this::bootp, "standin-bootp").start();
	}

	/** Closes every socket it holds; its threads then end. */
	public void stop()
	{
		m_stopped = true;
		close(m_server);
		close(m_bootpSocket);
		synchronized (m_sessions)
		{
			for (Socket socket : m_sessions)
				close(socket);
		}
	}

	private ServerSocket listen(InetAddress address) throws IOException
	{
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, 23));
		return server;
	}

	private void accept()
	{
		while (!m_stopped)
		{
			try
			{
				Socket socket = m_server.accept();
				synchronized (m_sessions)
				{
					m_sessions.add(socket);
				}
				new Thread(() -> serve(socket), "standin-session").start();
			}
			catch (IOException ex)
			{
				// closed by stop, or replaced by the address from BootP
			}
		}
	}

	/** One console session: silent without an address, else login, then commands. */
	private void serve(Socket socket)
	{
		try (Socket s = socket)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
			Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
			if (m_silent)
			{
				while (in.read() >= 0)
					;
				return;
			}
			String user = prompt(in, out, "login: ");
			String password = prompt(in, out, "Password: ");
			if (password == null)
				return;
			String expected;
			synchronized (this)
			{
				expected = m_config.get("set password");
			}
			if (!"!root".equals(user) || !(expected == null ? "" : expected).equals(password))
			{
				log("login refused for " + user);
				out.write("Invalid Login\r\n");
				out.flush();
				return;
			}
			log("login " + user);
			String line;
			while ((line = prompt(in, out, "Command> ")) != null && !line.equals("quit"))
			{
				log("> " + line);
				for (String answer : apply(line))
					out.write(answer + "\r\n");
			}
		}
		catch (IOException ex)
		{
			// the client went away or stop closed the session
		}
		finally
		{
			synchronized (m_sessions)
			{
				m_sessions.remove(socket);
			}
		}
	}

	private String prompt(BufferedReader in, Writer out, String prompt) throws IOException
	{
		out.write(prompt);
		out.flush();
		return in.readLine();
	}

	/** Carries out one command and returns the unit's answer lines. */
	synchronized List<String> apply(String line)
	{
		List<String> answer = new ArrayList<>();
		if (line.equals("version"))
			answer.add(m_type + " " + m_version);
		else if (line.equals("show config"))
		{
			for (Map.Entry<String, String> e : m_config.entrySet())
				if (e.getValue() != null)
					answer.add(e.getValue().isEmpty() ? e.getKey() : e.getKey() + " " + e.getValue());
		}
		else if (line.startsWith("reset ") && m_config.containsKey("set " + line.substring(6) + " network"))
			answer.add("Resetting port " + line.substring(6));
		else if (line.matches("add user [^ ]+"))
		{
			if (m_config.containsKey(line))
				answer.add("Error: user " + line.substring(9) + " already exists");
			else
			{
				m_config.put(line, "");
				m_config.put("set user " + line.substring(9) + " host", "default");
				m_config.put("set user " + line.substring(9) + " service", "telnet");
			}
		}
		else
		{
			// the longest known setting the line starts with; the rest is its value
			int end = line.length();
			while (end > 0 && !(line.startsWith("set ") && m_config.containsKey(line.substring(0, end))))
				end = line.lastIndexOf(' ', end - 1);
			if (end <= 0)
				answer.add("Error: unknown command: " + line);
			else
			{
				String setting = line.substring(0, end);
				String value = end < line.length() ? line.substring(end + 1) : "";
				m_config.put(setting, value.isEmpty() && setting.equals("set password") ? null : value);
			}
		}
		return answer;
	}

	/** Sends a BootP request every 2 s until a reply for its MAC gives it its address. */
	private void bootp()
	{
		byte[] request = new byte[300];
		request[0] = 1; // BOOTREQUEST
		request[1] = 1; // Ethernet
		request[2] = 6; // MAC length
		int xid = (int)System.nanoTime();
		for (int i = 0; i < 4; i++)
			request[4 + i] = (byte)(xid >> (24 - 8 * i));
		System.arraycopy(m_mac, 0, request, 28, 6);
		while (!m_stopped && m_silent)
		{
			try
			{
				if (m_bootpSocket == null)
				{
					// The reply goes to the broadcast address of the wizard's net: only a wildcard
					// bind on port 68 receives it.
					m_bootpSocket = new DatagramSocket(68);
					if (m_stopped)
						close(m_bootpSocket);
				}
				m_bootpSocket.send(new DatagramPacket(request, request.length, m_bootpServer, 67));
				log("BootP request sent to " + m_bootpServer.getHostAddress() + ":67");
				long until = System.currentTimeMillis() + 2000;
				while (m_silent && System.currentTimeMillis() < until)
				{
					m_bootpSocket.setSoTimeout((int)Math.max(1, until - System.currentTimeMillis()));
					DatagramPacket reply = new DatagramPacket(new byte[576], 576);
					m_bootpSocket.receive(reply);
					byte[] data = reply.getData();
					if (reply.getLength() >= 44 && data[0] == 2 && Arrays.equals(Arrays.copyOfRange(data, 28, 34), m_mac))
						takeAddress(InetAddress.getByAddress(Arrays.copyOfRange(data, 16, 20)));
				}
			}
			catch (SocketTimeoutException ex)
			{
			}
			catch (BindException ex)
			{
				log("port 68 is busy, trying again");
				pause();
			}
			catch (IOException ex)
			{
				if (!m_stopped)
				{
					log("BootP: " + ex);
					pause();
				}
			}
		}
		close(m_bootpSocket);
	}

	/** Takes the address from a BootP reply: listens there and starts answering. */
	private synchronized void takeAddress(InetAddress address) throws IOException
	{
		if (!address.equals(m_address))
		{
			ServerSocket old = m_server;
			m_server = listen(address);
			m_address = address;
			close(old);
		}
		m_config.put("set ether0 address", address.getHostAddress());
		m_silent = false;
		log("BootP reply: address " + address.getHostAddress());
	}

	private void log(String text)
	{
		System.out.println("PortMaster " + m_address.getHostAddress() + ": " + text);
	}

	private static void pause()
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException ex)
		{
		}
	}

	private static void close(java.io.Closeable closeable)
	{
		try
		{
			if (closeable != null)
				closeable.close();
		}
		catch (IOException ex)
		{
		}
	}
}
