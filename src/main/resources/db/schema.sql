CREATE TABLE configuracoes (
    id INTEGER PRIMARY KEY,
    PORTA_COM TEXT,
    dadosempresa TEXT,
    imagem_Relatorio_Eventos BLOB,
    idioma TEXT
);
CREATE TABLE instalacao (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    nomedolocal TEXT,
    senha TEXT,
    salva_senha TEXT
);
CREATE TABLE central (
    serial INTEGER PRIMARY KEY,
    id_fk INTEGER,
    versao TEXT,
    kp INTEGER,
    numeroDeRamais INTEGER,
    programacao BLOB
);
