/*
 * Reads the raw XML config resource into a ProjectConfig per item id and returns the one chosen as
 * current. loadProjectConfig opens the stream and sets up the namespace-aware pull parser and
 * reader fields, which parseConfigXml then walks to fill the configs map and the current id, so
 * parsing must follow that setup. A mode id saved in preferences then overrides the XML's
 * currentId.
 */
package com.iflytek.ichang.http;

import com.iflytek.ichang.domain.ProjectConfig;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 项目配置
 */
public final class ProjectConfigParser {

	private InputStreamReader reader;
	private XmlPullParser parser;

	private HashMap<String, ProjectConfig> configs = new HashMap<String, ProjectConfig>();

	private String currentModeId = null;

	/**
	 * Returns null without an application instance or when no item matches the chosen id; parse
	 * errors are printed and swallowed, keeping the items read so far.
	 */
	public final ProjectConfig loadProjectConfig() {
		ProjectConfig config = null;
		if (IchangApplication.getInstance() != null) {
			InputStream stream = null;
			try {
				stream = IchangApplication.getInstance().getResources().openRawResource(R.raw.config);
				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					parser = factory.newPullParser();
					reader = new InputStreamReader(stream);
					parser.setInput(reader);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				parseConfigXml();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			IchangApplication.getInstance();
			// 已保存的模式id覆盖xml中的currentId
			int savedModeId = PreferenceUtils.getInstance().getInt("swich_service_mode", -1);
			// -1 means nothing is saved; e.g. a saved 2 selects the item with id "2".
			if (savedModeId != -1) {
				currentModeId = "" + savedModeId;
			}
			config = configs.get(currentModeId);
		}
		return config;
	}

	private void parseConfigXml() throws IOException, XmlPullParserException {
		String name;
		ProjectConfig config;
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if ("mode".equals(name)) {
					// Only mode at depth 2 and item at depth 3 count; such tags elsewhere are
					// ignored.
					if (parser.getDepth() == 2) {
						currentModeId = parser.getAttributeValue(null, "currentId");
					}
				} else if ("item".equals(name)) {
					if (parser.getDepth() == 3) {
						config = new ProjectConfig();
						// id, baseUrl, tvBaseUrl, imHost and debug must be present, since trim on
						// a missing one throws and ends parsing.
						config.id = parser.getAttributeValue(null, "id").trim();
						config.baseUrl = parser.getAttributeValue(null, "baseUrl").trim();
						config.tvBaseUrl = parser.getAttributeValue(null, "tvBaseUrl").trim();
						config.imHost = parser.getAttributeValue(null, "imHost").trim();
						config.deviceHubUrl = parser.getAttributeValue(null, "deviceHubUrl");
						String portTmp = parser.getAttributeValue(null, "imPort");
						if (portTmp != null) {
							try {
								// A malformed port is ignored, leaving imPort as it was.
								config.imPort = Integer.valueOf(portTmp.trim());
							} catch (Exception e) {
							}
						}
						String debugTmp = parser.getAttributeValue(null, "debug").trim();
						config.otherlogoiconname = parser.getAttributeValue("", "firstIcon");
						
						String openRecommendTmp = parser.getAttributeValue("", "openRecommend");
						// Absent or empty means on; otherwise only the exact text true enables it.
						if(StringUtils.isEmpty(openRecommendTmp)){
							config.isOpenRecommend  = true;
						}else{
							config.isOpenRecommend	= "true".equals(openRecommendTmp);
						}
						config.debug = "true".equals(debugTmp);
						// A repeated id replaces the earlier item.
						configs.put(config.id, config);
					}
				}
				break;
			default:
				break;
			}
		}
		reader.close();
	}
}
