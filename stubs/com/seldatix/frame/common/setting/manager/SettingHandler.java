/* Stand-in for the maker's server framework (cannot be had): holds one setting file's root object, bound
 * with JAXB 1.0 through the context of the subclass's getPackageName(); reads it from
 * <repository>/<fileName> and saves it there (UTF-8, formatted). On the wire the object travels as its XML
 * text (one String). */
package com.seldatix.frame.common.setting.manager;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public abstract class SettingHandler extends Transmitable {
	protected String settingRepository;
	protected String fileName;
	protected Object settingObj;

	public SettingHandler() {
	}

	public SettingHandler(String settingRepository, String fileName, Object settingObj) {
		this.settingRepository = settingRepository;
		this.fileName = fileName;
		this.settingObj = settingObj;
	}

	/** Reads the setting file; a missing or unreadable file is an IRException. */
	public SettingHandler(String settingRepository, String fileName) throws IRException {
		this(settingRepository, fileName, null);
		File file = getFile();
		if (!file.isFile())
			throw new IRException((byte) 2, "No setting file: " + file);
		try {
			settingObj = context().createUnmarshaller().unmarshal(file);
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "Cannot read setting file: " + file, e);
		}
	}

	public abstract String getPackageName();

	public Object getSettingObject() {
		return settingObj;
	}

	/** Writes the setting object to its file, creating the folders; a setting that cannot be written leaves the file as it was. */
	public void save() throws IRException {
		File file = getFile();
		file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			marshal(bos);
			Files.write(file.toPath(), bos.toByteArray());
		} catch (IOException | JAXBException e) {
			throw new IRException((byte) 2, "Cannot save setting file: " + file, e);
		}
	}

	private File getFile() {
		return new File(settingRepository, fileName);
	}

	private JAXBContext context() throws JAXBException {
		return JAXBContext.newInstance(getPackageName(), getClass().getClassLoader());
	}

	private void marshal(OutputStream os) throws JAXBException {
		Marshaller marshaller = context().createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(settingObj, os);
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		try {
			marshal(xml);
		} catch (JAXBException e) {
			throw new IOException(e);
		}
		ByteUtil.writeString(os, xml.toString(StandardCharsets.UTF_8));
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		byte[] xml = ByteUtil.readString(is).getBytes(StandardCharsets.UTF_8);
		try {
			settingObj = context().createUnmarshaller().unmarshal(new ByteArrayInputStream(xml));
		} catch (JAXBException e) {
			throw new IOException(e);
		}
	}

	@Override
	public boolean isNull() {
		return settingObj == null;
	}
}
