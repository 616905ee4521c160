-- The database shipped in assets/bibbia.zip. The build makes it: sqlite3 bibbia < this file, zipped.
-- Verse text is stored as Html.toHtml writes it (letters beyond ASCII as &#NNN;), as Data.ricercaVersetti searches it.
create table libro (id integer primary key, libro text, testamento text, preferito integer not null default 0, note text not null default '');
create table capitolo (id integer primary key, id_libro integer, capitolo text, preferito integer not null default 0, note text not null default '');
create table versetto (id integer primary key, id_versetto integer, testo text, capitolo integer, translation_id integer);
create table translation (id integer primary key, translation text);
create table opzioni (chiave text, valore text);
create table cronologia (id integer, libro text, capitolo text, data text);

insert into opzioni values ('iPhoneSize', 5);
insert into opzioni values ('idTranlsation', 1);
insert into translation values (1, 'Italiano classico');
insert into translation values (2, 'Italiano corrente');

-- books with their number of chapters; the chapters get ids 1 to 1338 in book order
create temp table libri (id integer primary key, libro text, testamento text, quanti integer);
insert into libri (libro, testamento, quanti) values
('Genesi', 'Antico testamento', 50),
('Esodo', 'Antico testamento', 40),
('Levitico', 'Antico testamento', 27),
('Numeri', 'Antico testamento', 36),
('Deuteronomio', 'Antico testamento', 34),
('Giosuè', 'Antico testamento', 24),
('Giudici', 'Antico testamento', 21),
('Rut', 'Antico testamento', 4),
('1 Samuele', 'Antico testamento', 31),
('2 Samuele', 'Antico testamento', 24),
('1 Re', 'Antico testamento', 22),
('2 Re', 'Antico testamento', 25),
('1 Cronache', 'Antico testamento', 29),
('2 Cronache', 'Antico testamento', 36),
('Esdra', 'Antico testamento', 10),
('Neemia', 'Antico testamento', 14),
('Tobia', 'Antico testamento', 14),
('Giuditta', 'Antico testamento', 16),
('Ester', 'Antico testamento', 16),
('1 Maccabei', 'Antico testamento', 16),
('2 Maccabei', 'Antico testamento', 15),
('Giobbe', 'Antico testamento', 42),
('Salmi', 'Antico testamento', 151),
('Proverbi', 'Antico testamento', 31),
('Qoèlet', 'Antico testamento', 12),
('Cantico dei Cantici', 'Antico testamento', 8),
('Sapienza', 'Antico testamento', 19),
('Siracide', 'Antico testamento', 52),
('Isaia', 'Antico testamento', 66),
('Geremia', 'Antico testamento', 52),
('Lamentazioni', 'Antico testamento', 5),
('Baruc', 'Antico testamento', 6),
('Ezechiele', 'Antico testamento', 48),
('Daniele', 'Antico testamento', 14),
('Osea', 'Antico testamento', 14),
('Gioele', 'Antico testamento', 4),
('Amos', 'Antico testamento', 9),
('Abdia', 'Antico testamento', 1),
('Giona', 'Antico testamento', 4),
('Michea', 'Antico testamento', 7),
('Naum', 'Antico testamento', 3),
('Abacuc', 'Antico testamento', 3),
('Sofonia', 'Antico testamento', 3),
('Aggeo', 'Antico testamento', 2),
('Zaccaria', 'Antico testamento', 14),
('Malachia', 'Antico testamento', 4),
('Matteo', 'Nuovo testamento', 28),
('Marco', 'Nuovo testamento', 16),
('Luca', 'Nuovo testamento', 24),
('Giovanni', 'Nuovo testamento', 21),
('Atti degli Apostoli', 'Nuovo testamento', 28),
('Romani', 'Nuovo testamento', 16),
('1 Corinzi', 'Nuovo testamento', 16),
('2 Corinzi', 'Nuovo testamento', 13),
('Galati', 'Nuovo testamento', 6),
('Efesini', 'Nuovo testamento', 6),
('Filippesi', 'Nuovo testamento', 4),
('Colossesi', 'Nuovo testamento', 4),
('1 Tessalonicesi', 'Nuovo testamento', 5),
('2 Tessalonicesi', 'Nuovo testamento', 3),
('1 Timoteo', 'Nuovo testamento', 6),
('2 Timoteo', 'Nuovo testamento', 4),
('Tito', 'Nuovo testamento', 3),
('Filemone', 'Nuovo testamento', 1),
('Ebrei', 'Nuovo testamento', 13),
('Giacomo', 'Nuovo testamento', 5),
('1 Pietro', 'Nuovo testamento', 5),
('2 Pietro', 'Nuovo testamento', 3),
('1 Giovanni', 'Nuovo testamento', 5),
('2 Giovanni', 'Nuovo testamento', 1),
('3 Giovanni', 'Nuovo testamento', 1),
('Giuda', 'Nuovo testamento', 1),
('Apocalisse', 'Nuovo testamento', 22);
insert into libro (id, libro, testamento) select id, libro, testamento from libri order by id;
with recursive n(x) as (select 1 union all select x + 1 from n where x < 151)
insert into capitolo (id_libro, capitolo) select l.id, n.x from libri l join n on n.x <= l.quanti order by l.id, n.x;

-- a few verses, in both translations
create temp table versi (libro text, capitolo text, id_versetto integer, translation_id integer, testo text);
insert into versi values
('Genesi', '1', 1, 1, 'Nel principio Iddio cre&#242; il cielo e la terra.'),
('Genesi', '1', 2, 1, 'E la terra era una cosa deserta e vacua, e tenebre erano sopra la faccia dell''abisso; e lo Spirito di Dio si moveva sopra la faccia delle acque.'),
('Genesi', '1', 3, 1, 'E Iddio disse: Sia la luce. E la luce fu.'),
('Genesi', '1', 4, 1, 'E Iddio vide che la luce era buona; e Iddio separ&#242; la luce dalle tenebre.'),
('Genesi', '1', 5, 1, 'E Iddio nomin&#242; la luce Giorno, e nomin&#242; le tenebre Notte. Cos&#236; fu sera, e poi fu mattina; e questo fu il primo giorno.'),
('Genesi', '1', 1, 2, 'All''inizio Dio fece il cielo e la terra.'),
('Genesi', '1', 2, 2, 'La terra era vuota e senza forma, il buio copriva l''abisso e lo spirito di Dio si muoveva sulle acque.'),
('Genesi', '1', 3, 2, 'Dio disse: &#171;Ci sia la luce&#187;. E la luce ci fu.'),
('Genesi', '1', 4, 2, 'Dio vide che la luce era bella e la divise dal buio.'),
('Genesi', '1', 5, 2, 'Chiam&#242; la luce giorno e il buio notte. Venne la sera, poi la mattina: fu il primo giorno.'),
('Salmi', '23', 1, 1, 'Il Signore &#232; il mio pastore, nulla mi mancher&#224;.'),
('Salmi', '23', 2, 1, 'Egli mi fa giacere in paschi erbosi, mi guida lungo le acque chete.'),
('Salmi', '23', 3, 1, 'Egli mi ristora l''anima; mi conduce per sentieri di giustizia, per amor del suo nome.'),
('Salmi', '23', 4, 1, 'Avvegnach&#233; io camminassi nella valle dell''ombra della morte, io non temerei male alcuno; perciocch&#233; tu sei meco.'),
('Salmi', '23', 1, 2, 'Il Signore &#232; il mio pastore: non mi manca niente.'),
('Salmi', '23', 2, 2, 'Mi fa riposare su prati verdi e mi porta ad acque tranquille.'),
('Salmi', '23', 3, 2, 'Mi d&#224; nuova forza e mi guida sulla strada giusta, per amore del suo nome.'),
('Salmi', '23', 4, 2, 'Anche se passo per una valle buia, non ho paura, perch&#233; tu sei con me.'),
('Cantico dei Cantici', '8', 6, 1, 'Mettimi come un suggello sopra il tuo cuore, come un suggello sopra il tuo braccio; perciocch&#233; l''amore &#232; forte come la morte.'),
('Cantico dei Cantici', '8', 7, 1, 'Molte acque non potrebbero spegnere quest''amore, e i fiumi non potrebbero affogarlo.'),
('Cantico dei Cantici', '8', 6, 2, 'Tienimi come un sigillo sul cuore e sul braccio, perch&#233; l''amore &#232; forte come la morte.'),
('Cantico dei Cantici', '8', 7, 2, 'Neppure molte acque possono spegnere l''amore, n&#233; i fiumi travolgerlo.'),
('Matteo', '5', 3, 1, 'Beati i poveri in spirito, perciocch&#233; il regno de'' cieli &#232; loro.'),
('Matteo', '5', 4, 1, 'Beati coloro che fanno cordoglio, perciocch&#233; saranno consolati.'),
('Matteo', '5', 5, 1, 'Beati i mansueti, perciocch&#233; essi erederanno la terra.'),
('Matteo', '5', 3, 2, 'Felici i poveri nello spirito: il regno dei cieli &#232; per loro.'),
('Matteo', '5', 4, 2, 'Felici quelli che piangono: Dio li consoler&#224;.'),
('Matteo', '5', 5, 2, 'Felici i miti: avranno in dono la terra.'),
('Giovanni', '3', 16, 1, 'Perciocch&#233; Iddio ha tanto amato il mondo, ch''egli ha dato il suo unigenito Figliuolo, acciocch&#233; chiunque crede in lui non perisca, ma abbia vita eterna.'),
('Giovanni', '3', 17, 1, 'Poich&#233; Iddio non ha mandato il suo Figliuolo nel mondo, acciocch&#233; condanni il mondo, anzi, acciocch&#233; il mondo sia salvato per lui.'),
('Giovanni', '3', 16, 2, 'Dio ha amato tanto il mondo da dare il suo unico Figlio, perch&#233; chi crede in lui non muoia ma abbia la vita eterna.'),
('Giovanni', '3', 17, 2, 'Dio non ha mandato il Figlio nel mondo per condannarlo, ma perch&#233; il mondo sia salvato per mezzo di lui.'),
('1 Corinzi', '13', 4, 1, 'La carit&#224; &#232; lenta all''ira, &#232; benigna; la carit&#224; non invidia; la carit&#224; non si vanta, non si gonfia.'),
('1 Corinzi', '13', 5, 1, 'Non si porta disonestamente, non cerca le cose sue, non s''inasprisce, non divisa il male.'),
('1 Corinzi', '13', 4, 2, 'L''amore &#232; paziente, l''amore &#232; gentile; non &#232; invidioso, non si vanta, non si gonfia d''orgoglio.'),
('1 Corinzi', '13', 5, 2, 'Non manca di rispetto, non cerca il proprio interesse, non si arrabbia, non tiene conto del male ricevuto.');
insert into versetto (id_versetto, testo, capitolo, translation_id)
	select v.id_versetto, v.testo, c.id, v.translation_id from versi v
	join libro l on l.libro = v.libro join capitolo c on c.id_libro = l.id and c.capitolo = v.capitolo
	order by v.translation_id, c.id, v.id_versetto;
